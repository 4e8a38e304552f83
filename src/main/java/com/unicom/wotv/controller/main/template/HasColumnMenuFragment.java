/*
 * Shows a left-hand list of columns for one menu and, next to it, a child fragment for the
 * selected column, switching children with hide and show inside one container view. Column data is
 * read from a JSON cache keyed by the user's mobile, split into shown (loved) and hidden (unloved)
 * lists, and written back when the edit button is tapped after any change. Edits come from taps in
 * edit mode, drag reordering and broadcasts filtered by menu name, and each edit path moves
 * selectedIndex so it keeps pointing at the highlighted column. Child fragments are made once per
 * column style, cached and reused, and are handed the new column id on every switch.
 */
package com.unicom.wotv.controller.main.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.adapter.ColumnAdapter2;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.adapter.recyclerview.DividerItemDecoration;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.AllMenusData;
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.utils.AppConstants;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.WrapContentRecycleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils annotation inflates this layout, and the fields marked with ViewInject are bound from
 * it.
 */
@ContentView(R.layout.fragment_sport)
public class HasColumnMenuFragment extends WOTVBaseFragment implements View.OnClickListener{

    private final String logTag = HasColumnMenuFragment.class.getSimpleName();

    @ViewInject(R.id.left_menu_list)
    private WrapContentRecycleView leftMenuList;
    private ColumnAdapter2 menuAdapter;
    @ViewInject(R.id.sport_fragment_container)
    private RelativeLayout fragmentContainer;
    @ViewInject(R.id.add_btn)
    private RelativeLayout addButton;
    @ViewInject(R.id.add_menu_logo)
    private ImageView addMenuLogo;
    @ViewInject(R.id.add_menu_tv)
    private TextView addMenuText;
    /**
     * Static, so it is shared by every instance: each instance takes the next value as its
     * container view id, which keeps child transactions of two menus from targeting the same view.
     */
    private static int nextContainerId = 0;
    private int containerId = 0;
    /**
     * Same list object the adapter displays, so every change to it must be followed by a matching
     * notify call.
     */
    private ArrayList<Column> lovedColumns = new ArrayList<>();
    /**
     * Hidden columns, kept so they can be inserted again and written back by saveMenus.
     */
    private ArrayList<Column> unlovedColumns = new ArrayList<>();
    /**
     * Whole parsed cache; saveMenus rewrites only the entry at menuIndex.
     */
    private AllMenusData allMenus;
    private JsonCacheDao networkClient;
    /**
     * Position in lovedColumns of the highlighted column; edits shift it so it follows that
     * column.
     */
    private int selectedIndex = 0;
    protected int pageIndex = 1;
    /**
     * Set by any insert, remove or drag, and cleared only after onClick saves.
     */
    private boolean menuChanged = false;
    protected boolean reloadNeeded = true;
    /**
     * Keyed by column style, not id, so all columns of one style share a single child fragment.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<>();
    /**
     * Style of the child now shown; used to find the fragment to hide on the next switch.
     */
    private String currentColumnStyle;
    protected String currentColumnId;
    protected String menuId;
    protected String menuName;
    /**
     * Index of this menu inside allMenus, set as a side effect of findColumnsByMenuId.
     */
    protected int menuIndex;
    /**
     * This same Bundle is handed to several child fragments, with columnStyle written into it each
     * time.
     */
    private Bundle arguments;

    private BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Column column = (Column) intent.getSerializableExtra("column");
            String menuNameReceived = intent.getStringExtra("menuName");
            // Broadcasts go to every instance, so only the one whose menuName matches acts.
            if(menuName.equals(menuNameReceived)){
                if(action.equals(AppConstants.ACTION_REMOVE_LEFT_MENU)){
                    removeColumn(column);
                }else if(action.equals(AppConstants.ACTION_ADD_LEFT_MENU)){
                    // A missing or out-of-range position appends: with 3 shown columns, position 5
                    // inserts at index 3.
                    int pos = intent.getIntExtra("position", -1);
                    if(pos != -1 && pos < lovedColumns.size()){
                        insertColumn(pos, column);
                    }else{
                        insertColumn(lovedColumns.size(), column);
                    }
                }
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so the two must stay paired.
     */
    private void registerMenuReceiver(){
        IntentFilter intentFilter = new IntentFilter(AppConstants.ACTION_REMOVE_LEFT_MENU);
        intentFilter.addAction(AppConstants.ACTION_ADD_LEFT_MENU);
        getActivity().registerReceiver(menuReceiver, intentFilter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkClient = new JsonCacheDao();
        arguments = getArguments();
        if(arguments != null){
            menuName = arguments.getString("menuName");
            menuId = arguments.getString("menuId");
        }
        registerMenuReceiver();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupMenuList();
        // The first instance seeds the counter; the first gets fragmentContainerId, the next that
        // id plus one, and so on.
        if(nextContainerId == 0){
            nextContainerId = R.id.fragmentContainerId;
        }
        containerId = nextContainerId++;
        // The id must be set before showColumnFragment adds a child to containerId.
        fragmentContainer.setId(containerId);
    }

    @Override
    protected void onLazyLoad() {
        // loadMenus already shows the first shown column, so the call below is skipped by
        // showColumnFragment's check for an unchanged style and id.
        loadMenus();
        if (DeviceInfoUtils.isListNotEmpty(lovedColumns)) {
            showColumnFragment(lovedColumns.get(0).getColumn_style(), lovedColumns.get(0).getColumn_id());
        }
    }

    @Override
    protected void onResumeLoad() {
        super.onResumeLoad();
        // With a valid selection the current child is re-shown; otherwise the menu is reloaded
        // from the cache.
        if(lovedColumns.size() > 0 && lovedColumns.size() > selectedIndex) {
            showColumnFragment(currentColumnStyle, currentColumnId);
        }else{
            loadMenus();
        }
    }

    private void setupMenuList() {
        // The adapter shares lovedColumns, so this must run before loadMenus fills it.
        menuAdapter = new ColumnAdapter2(getActivity(), R.layout.list_item_left_menu, lovedColumns);
        menuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Column column = lovedColumns.get(position);
                if(null != column) {
                    // In edit mode a tap hides the column, except for columns whose isAll is true;
                    // the broadcast goes out before the local removal.
                    if (menuAdapter.isEditMode()) {
                        if(!column.isAll()){
                            column.setLove(false);
                            Intent intent = new Intent();
                            intent.setAction(AppConstants.ACTION_UPDATE_COLUMN_STATUS);
                            intent.putExtra("column", column);
                            intent.putExtra("menuName", menuName);
                            getActivity().sendBroadcast(intent);

                            removeColumn(column);
                        }
                    } else {
                        // Outside edit mode a tap on another row switches the child fragment and
                        // moves the highlight.
                        if (selectedIndex != position) {
                            pageIndex = 1;
                            // Guards against selectedIndex pointing past the end after columns
                            // were removed.
                            if (lovedColumns.size() > selectedIndex) {
                                lovedColumns.get(selectedIndex).setSelected(false);
                                menuAdapter.notifyItemChanged(selectedIndex);
                            }
                            column.setSelected(true);
                            menuAdapter.notifyItemChanged(position);
                            showColumnFragment(column.getColumn_style(), column.getColumn_id());
                            // Needs the old index, so selectedIndex is updated only afterwards.
                            updateSelection(position, selectedIndex);
                            selectedIndex = position;
                        }
                    }
                }
            }
        });
        // Vertical divider that is also drawn after the last row.
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), 1);
        decor.setFootDivider(true);
        decor.setmDivider(getActivity().getResources().getDrawable(R.drawable.icon_left_menu_divide));
        leftMenuList.addItemDecoration(decor);
        leftMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Only up and down drags; the swipe flags are 0, so onSwiped is never reached.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                boolean selectionAdjusted = false;
                boolean moved = false;
                if (menuAdapter.isEditMode()) {//only moved during the edit status
                    if(!menuChanged){
                        menuChanged = true;
                    }
                    moved = true;
                    int fromPosition = viewHolder.getAdapterPosition();

                    int toPosition = target.getAdapterPosition();
                    // Adjacent swaps shift each column between the two positions up one slot; if
                    // columns 1 to 3 are moved with selection at 2, the selected column ends at 1.
                    if(fromPosition < toPosition){
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(lovedColumns, i, i + 1);
                        }
                        if(selectedIndex > fromPosition && selectedIndex <= toPosition){
                            selectedIndex -- ;
                            currentColumnId = lovedColumns.get(selectedIndex).getColumn_id();
                            selectionAdjusted = true;
                        }
                    }else {
                        // Moving from 3 to 1 with selection at 1 pushes the selected column down
                        // to 2.
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(lovedColumns, i, i - 1);
                        }
                        if(selectedIndex >= toPosition && selectedIndex < fromPosition){
                            selectedIndex ++ ;
                            currentColumnId = lovedColumns.get(selectedIndex).getColumn_id();
                            selectionAdjusted = true;
                        }
                    }

                    // The dragged column was itself selected, so the selection follows it;
                    // selectionAdjusted stops this from running after a shift already moved
                    // selectedIndex.
                    if(fromPosition == selectedIndex && !selectionAdjusted){
                        selectedIndex = toPosition;
                        currentColumnId = lovedColumns.get(selectedIndex).getColumn_id();
                    }
                    // Notified after the list is reordered so the adapter sees the new order.
                    menuAdapter.notifyItemMoved(fromPosition, toPosition);
                }
                return moved;
            }
        };

        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(leftMenuList);
        leftMenuList.setAdapter(menuAdapter);

        // The button starts in its edit state; onClick toggles it.
        addMenuText.setText(getActivity().getResources().getString(R.string.edit));
        addButton.setOnClickListener(this);
    }

    /**
     * Matches by column_id rather than by reference and returns the first match, or -1.
     */
    private int indexOfColumn(ArrayList<Column> columns, Column target){
        int result = -1;
        for(int i=0; i<columns.size(); i++){
            if(target.getColumn_id().equals(columns.get(i).getColumn_id())){
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Only a column found in unlovedColumns is inserted, and it is that stored object that moves,
     * not the one passed in; position must be between 0 and the list size.
     */
    private void insertColumn(int position, Column column){
        if(null != column){
            int index = indexOfColumn(unlovedColumns, column);
            if(index != -1){
                unlovedColumns.get(index).setLove(true);
                lovedColumns.add(position, unlovedColumns.get(index));
                if(lovedColumns.size() == 1){
                    // The list was empty: the inserted column becomes the selected one.
                    selectedIndex = 0;
                    lovedColumns.get(0).setSelected(true);
                    showColumnFragment(lovedColumns.get(0).getColumn_style(), lovedColumns.get(0).getColumn_id());
                    currentColumnId = lovedColumns.get(0).getColumn_id();
                }else if(position <= selectedIndex){
                    // An insert at or before the selection pushes the selected column down one slot.
                    selectedIndex ++;
                }
                // Removed only after the object was added to the shown list, while index still
                // points at it.
                unlovedColumns.remove(index);
                menuAdapter.notifyItemInserted(position);
                if(!menuChanged){
                    menuChanged = true;
                }
            }
        }
    }

    //moves a column from the shown list to the hidden one and keeps the selection valid
    private void removeColumn(Column column){
        if(null != column){
            // A column not in the shown list is ignored, with no change and no save flag.
            int index = indexOfColumn(lovedColumns, column);
            if(index != -1){
                lovedColumns.get(index).setLove(false);
                unlovedColumns.add(lovedColumns.get(index));
                Column removed = lovedColumns.remove(index);
                if(selectedIndex == index){
                    //set the first item selected when current selection is removed
                    removed.setSelected(false);
                    selectedIndex = 0;
                    if(!lovedColumns.isEmpty()){
                        lovedColumns.get(0).setSelected(true);
                        showColumnFragment(lovedColumns.get(0).getColumn_style(), lovedColumns.get(0).getColumn_id());
                    }
                }else if(index < selectedIndex){
                    // A removal above the selection shifts it up: selection 3, removed 1, gives 2.
                    selectedIndex --;
                }
                // When the list empties, currentColumnId keeps the last id.
                if(!lovedColumns.isEmpty())
                    currentColumnId = lovedColumns.get(selectedIndex).getColumn_id();
                menuAdapter.notifyItemRemoved(index);
                if(!menuChanged){
                    menuChanged = true;
                }
            }
        }
    }

    /**
     * Needs allMenus loaded and menuIndex set by an earlier loadMenus; hidden columns are written
     * first, then shown ones in display order, which loadMenus keeps when it splits them again.
     */
    private void saveMenus(){
        allMenus.getMenus().get(menuIndex).getColumns().clear();
        ArrayList<Column> tempColumns = new ArrayList<>();
        tempColumns.addAll(unlovedColumns);
        tempColumns.addAll(lovedColumns);
        allMenus.getMenus().get(menuIndex).getColumns().addAll(tempColumns);
        Gson gson = new Gson();
        String resultJson = gson.toJson(allMenus);
        // Cached under the mobile, so each user keeps a separate layout.
        networkClient.saveAsync("http://portal.example:8090/wovideo/2.1.0/queryMenus" + WOTVApplication.getInstance().getUserInfo().getMobile(), resultJson);
    }

    /**
     * Reads the cache on the calling thread; an empty value or a parse error leaves allMenus as it
     * was, and the error is only logged.
     */
    private void loadMenus() {
        Gson gson = new Gson();
        try {
            String json = networkClient.getValue("http://portal.example:8090/wovideo/2.1.0/queryMenus" + WOTVApplication.getInstance().getUserInfo().getMobile());
            if (!TextUtils.isEmpty(json)) {
                allMenus = gson.fromJson(json, AllMenusData.class);
            }
        } catch (Exception e) {
            LogUtils.error(logTag, e.toString());
        }

        // Without a menuId, or when the menu is absent or has no columns, both lists stay as they
        // were.
        if(!TextUtils.isEmpty(menuId)) {
            ArrayList<Column> columns = findColumnsByMenuId(allMenus, menuId);
            if (columns != null && columns.size() > 0) {
                lovedColumns.clear();
                unlovedColumns.clear();
                for (int i = 0; i < columns.size(); i++) {
                    // Clears stored selection flags so only the first shown column ends up
                    // highlighted.
                    columns.get(i).setSelected(false);
                    if (columns.get(i).isLove()) {
                        lovedColumns.add(columns.get(i));
                    } else {
                        unlovedColumns.add(columns.get(i));
                    }
                }
                if (DeviceInfoUtils.isListNotEmpty(lovedColumns)) {
                    lovedColumns.get(0).setSelected(true);
                    menuAdapter.notifyDataSetChanged();
                    showColumnFragment(lovedColumns.get(0).getColumn_style(), lovedColumns.get(0).getColumn_id());
                }
            }
        }
    }

    /**
     * Returns the live column list inside allMenus, so the Column objects in both lists are the
     * ones saveMenus writes back; null when there is no data or no menu with that id.
     */
    private ArrayList<Column> findColumnsByMenuId(AllMenusData allMenusData, String menuId){
        if(null != allMenusData) {
            for (int i = 0; i < allMenusData.getMenus().size(); i++) {
                if (allMenusData.getMenus().get(i).getMenu_id().equals(menuId)) {
                    menuIndex = i;
                    return allMenusData.getMenus().get(i).getColumns();
                }
            }
        }
        return null;
    }

    /**
     * Does nothing for an empty style or when both style and id match what is shown; if only the
     * id differs, the cached child gets the new id and is hidden and shown in one transaction,
     * ending visible.
     */
    private void showColumnFragment(String columnStyle, String columnId) {
        if(!TextUtils.isEmpty(columnStyle)) {
            if(!columnStyle.equals(currentColumnStyle) || !columnId.equals(currentColumnId)) {
                Fragment fragment = getColumnFragment(columnStyle, columnId);
                // Null when the style has no case in getColumnFragment, so nothing changes.
                if (null != fragment) {
                    try {
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = null;
                        ft = fm.beginTransaction();
                        // 如果已经添加了。直接show()。
                        // hide()当前的Fragment
                        if (!fragment.isAdded()) {
                            // Each cached fragment is added to the container once and afterwards
                            // only hidden or shown.
                            ft.add(containerId, fragment);
                        }
                        if (!TextUtils.isEmpty(currentColumnStyle) && fragmentCache.get(currentColumnStyle) != null) {
                            ft.hide(fragmentCache.get(currentColumnStyle));
                        }
                        ft.show(fragment);
                        ft.commit();
                        // Updated only once the commit is queued; if the transaction throws, the
                        // exception is recorded and the current style and id stay unchanged.
                        currentColumnStyle = columnStyle;
                        currentColumnId = columnId;
                    } catch (Exception ex) {
                        CrashHandler.getInstance().recordException(logTag, ex);
                    }
                }
            }
        }
    }

    /**
     * Both indices must be valid positions in lovedColumns.
     */
    private void updateSelection(int newSel, int oldSel){
        if(newSel != oldSel){
            lovedColumns.get(oldSel).setSelected(false);
            menuAdapter.notifyItemChanged(oldSel);
            lovedColumns.get(newSel).setSelected(true);
            menuAdapter.notifyItemChanged(newSel);
        }
    }

    /**
     * Builds a child once per style; the first four styles get the shared arguments bundle with
     * columnStyle added, the last two get a fresh bundle with only columnId, and an unknown style
     * returns null.
     */
    public Fragment getColumnFragment(String columnStyle, String columnId) {
        if(!fragmentCache.containsKey(columnStyle)){
            switch (columnStyle){
                case "11":
                    AllVideoFragment allVideoFragment = new AllVideoFragment();
                    arguments.putString("columnStyle", columnStyle);
                    allVideoFragment.setArguments(arguments);
                    fragmentCache.put(columnStyle, allVideoFragment);
                    break;
                case "13":
                    NotAllVideoFragment notAllVideoFragment = new NotAllVideoFragment();
                    arguments.putString("columnStyle", columnStyle);
                    notAllVideoFragment.setArguments(arguments);
                    fragmentCache.put(columnStyle, notAllVideoFragment);
                    break;
                case "14":
                    FragmentVideoVRV2 videoVRV2Fragment = new FragmentVideoVRV2();
                    arguments.putString("columnStyle", columnStyle);
                    videoVRV2Fragment.setArguments(arguments);
                    fragmentCache.put(columnStyle, videoVRV2Fragment);
                    break;
                case "12":
                    VideoPageSize6Fragment videoSize6Fragment = new VideoPageSize6Fragment();
                    arguments.putString("columnStyle", columnStyle);
                    videoSize6Fragment.setArguments(arguments);
                    fragmentCache.put(columnStyle, videoSize6Fragment);
                    break;
                case "12|40|20":
                    SportSubjectFragment sportSubjectFragment = new SportSubjectFragment();
                    Bundle args = new Bundle();
                    args.putString("columnId", columnId);
                    sportSubjectFragment.setArguments(args);
                    fragmentCache.put(columnStyle, sportSubjectFragment);
                    break;
                case "30":
                    FamousColumnFragment famousColumnFragment = new FamousColumnFragment();
                    Bundle args2 = new Bundle();
                    args2.putString("columnId", columnId);
                    famousColumnFragment.setArguments(args2);
                    fragmentCache.put(columnStyle, famousColumnFragment);
                    break;
            }
        }
        // Runs on every call, including right after creation, so a reused child always receives
        // the column id it should show.
        if(fragmentCache.get(columnStyle) instanceof FamousColumnFragment){
            ((FamousColumnFragment)fragmentCache.get(columnStyle)).setColumnId(columnId);
        }
        if(fragmentCache.get(columnStyle) instanceof AllVideoFragment){
            ((AllVideoFragment)fragmentCache.get(columnStyle)).loadFromCache(columnId);
        }
        if(fragmentCache.get(columnStyle) instanceof VideoPageSize6Fragment){
            ((VideoPageSize6Fragment)fragmentCache.get(columnStyle)).loadFromCache(columnId);
        }
        if(fragmentCache.get(columnStyle) instanceof NotAllVideoFragment){
            ((NotAllVideoFragment)fragmentCache.get(columnStyle)).loadFromCache(columnId);
        }
        if(fragmentCache.get(columnStyle) instanceof SportSubjectFragment){
            ((SportSubjectFragment)fragmentCache.get(columnStyle)).setColumnId(columnId);
        }
        return fragmentCache.get(columnStyle);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(menuReceiver);
        if(null != lovedColumns){
            lovedColumns.clear();
        }
        if(null != unlovedColumns){
            unlovedColumns.clear();
        }
        if(null != allMenus){
            allMenus.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Each call flips the adapter's white-theme flag and redraws every row.
        menuAdapter.setWhiteTheme(!menuAdapter.isWhiteTheme());
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Toggles edit mode, tells listeners through a broadcast whether editing is finished, and
        // sets the icon and label for the new mode and theme.
        switch(v.getId()){
            case R.id.add_btn:
                menuAdapter.setEditMode(!menuAdapter.isEditMode());
                Intent intent = new Intent();
                intent.setAction(AppConstants.ACTION_EDIT_LEFT_MENU);
                intent.putExtra("menuName", menuName);
                //true once editing is finished
                intent.putExtra("isFinished", !menuAdapter.isEditMode());
                getActivity().sendBroadcast(intent);
                if (menuAdapter.isEditMode()) {
                    if (menuAdapter.isWhiteTheme()) {
                        addMenuLogo.setImageResource(R.drawable.icon_wancheng_white);
                    } else {
                        addMenuLogo.setImageResource(R.drawable.icon_wancheng);
                    }
                    addMenuText.setText(getActivity().getResources().getString(R.string.finish));
                } else {
                    if (menuAdapter.isWhiteTheme()) {
                        addMenuLogo.setImageResource(R.drawable.skin_icon_zidingyi_white);
                    } else {
                        addMenuLogo.setImageResource(R.drawable.skin_icon_zidingyi);
                    }
                    addMenuText.setText(getActivity().getResources().getString(R.string.edit));
                }
                // Saves when anything changed since the last save, whichever way the mode toggles,
                // and resets the page and reload flags.
                if(menuChanged){
                    saveMenus();
                    pageIndex = 1;
                    reloadNeeded = false;
                    menuChanged = false;
                }
                // Rebinds every shown row so each reflects the new mode.
                menuAdapter.notifyItemRangeChanged(0, lovedColumns.size());
                break;
        }
    }
}
