package com.unicom.wotv.controller.oldversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.unicom.wotv.adapter.ColumnAdapter2;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.adapter.recyclerview.DividerItemDecoration;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.AllMenusData;
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.utils.AppConstants;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.WrapContentRecycleView;

import java.util.ArrayList;
import java.util.Collections;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 体育基类
 */
@ContentView(R.layout.fragment_sport)
public abstract class LeftMenuBaseFragment extends WOTVBaseFragment implements View.OnClickListener {

    private final String TAG = LeftMenuBaseFragment.class.getSimpleName();

    @ViewInject(R.id.left_menu_list)
    private WrapContentRecycleView menuList;

    @ViewInject(R.id.sport_fragment_container)
    private RelativeLayout menuContainer;
    private int containerId = 0;
    private static int menuContainerIdCounter = R.id.fragmentContainerId;

    protected String menuName;
    protected String menuId;

    private ArrayList<Column> columns = new ArrayList<>();
    private ArrayList<Column> unselectedColumns = new ArrayList<>();
    private ColumnAdapter2 menuAdapter;

    private int selectedIndex = 0;
    protected int pageNum = 1;
    protected String selectedColumnId;
    private boolean edited = false;
    protected boolean firstLoad = true;

    private JsonCacheDao menuStore;
    private AllMenusData allMenus;
    protected int menuIndex;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int currentFragmentIndex = -1;
    @ViewInject(R.id.add_btn)
    private RelativeLayout addButton;
    @ViewInject(R.id.add_menu_logo)
    private ImageView addMenuLogo;
    @ViewInject(R.id.add_menu_tv)
    private TextView addMenuText;
    private Bundle arguments;
    private BroadcastReceiver columnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Column column = (Column) intent.getSerializableExtra("column");
            String targetMenuName = intent.getStringExtra("menuName");
            if (menuName.equals(targetMenuName)) {
                if (action.equals(AppConstants.ACTION_REMOVE_LEFT_MENU)) {
                    // 删掉tab
                    removeLoveColumn(column);
                } else if (action.equals(AppConstants.ACTION_ADD_LEFT_MENU)) {
                    int position = intent.getIntExtra("position", -1);
                    if (position == -1 || position >= columns.size())
                        insertLoveColumn(columns.size(), column);
                    else
                        insertLoveColumn(position, column);
                }
            }
        }
    };


    private void registerColumnReceiver() {
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_REMOVE_LEFT_MENU);
        filter.addAction(AppConstants.ACTION_ADD_LEFT_MENU);
        getActivity().registerReceiver(columnReceiver, filter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuStore = new JsonCacheDao();

        arguments = getArguments();
        if (arguments != null) {
            menuName = arguments.getString("menuName");
            menuId = arguments.getString("menuId");
        }

        registerColumnReceiver();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupMenuList();
        if (menuContainerIdCounter == 0)
            menuContainerIdCounter = R.id.fragmentContainerId;
        containerId = menuContainerIdCounter++;
        menuContainer.setId(containerId);

    }

    @Override
    protected void loadData() {
        loadMenus();
    }

    @Override
    protected void reloadData() {
        super.reloadData();

        if (columns.size() > 0 && columns.size() > selectedIndex)
            showColumnFragment(selectedIndex);
        else
            loadMenus();
    }

    private void setupMenuList() {
        menuAdapter = new ColumnAdapter2(getActivity(), R.layout.list_item_left_menu, columns);
        menuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Column column = columns.get(position);
                if (column != null) {
                    if (menuAdapter.isEditMode()) {
                        if (!column.isAll()) {
                            // 将column内isLove改为false
                            column.setLove(false);
                            Intent intent = new Intent();
                            intent.setAction(AppConstants.ACTION_UPDATE_COLUMN_STATUS);
                            intent.putExtra("column", column);
                            intent.putExtra("menuName", menuName);
                            getActivity().sendBroadcast(intent);

                            removeLoveColumn(column);
                        }
                    } else {
                        if (selectedIndex != position) {
                            pageNum = 1;
                            //取消之前的选中
                            if (columns.size() > selectedIndex) {
                                columns.get(selectedIndex).setSelected(false);
                                menuAdapter.notifyItemChanged(selectedIndex);
                            }
                            column.setSelected(true);
                            menuAdapter.notifyItemChanged(position);
                            selectedColumnId = column.getColumn_id();
                            showColumnFragment(position);
                            switchSelection(position, selectedIndex);
                            selectedIndex = position;
                        }
                    }
                }
            }
        });

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setFootDivider(true);
        itemDecoration.setmDivider(getActivity().getResources().getDrawable(R.drawable.icon_left_menu_divide));
        menuList.addItemDecoration(itemDecoration);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (menuAdapter.isEditMode()) {
                    if (!edited)
                        edited = true;
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    boolean changeIndex = false;
                    if (fromPosition < toPosition) {
                        // 向下拖动
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(columns, i, i + 1);
                        }
                        if (selectedIndex > fromPosition && selectedIndex <= toPosition) {
                            changeIndex = true;
                            selectedIndex--;
                            selectedColumnId = columns.get(selectedIndex).getColumn_id();
                        }
                    } else {
                        // 向上拖动
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(columns, i, i - 1);
                        }
                        if (selectedIndex >= toPosition && selectedIndex < fromPosition) {
                            changeIndex = true;
                            selectedIndex++;
                            selectedColumnId = columns.get(selectedIndex).getColumn_id();
                        }
                    }
                    if (fromPosition == selectedIndex) {
                        if (!changeIndex) {
                            selectedIndex = toPosition;
                            selectedColumnId = columns.get(selectedIndex).getColumn_id();
                        }
                    }
                    menuAdapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder,
                          int direction) {
            }
        };

        ItemTouchHelper helper = new ItemTouchHelper(callback);
        // Dragging only takes effect in edit mode, because onMove refuses moves otherwise.
        helper.attachToRecyclerView(menuList);
        menuList.setAdapter(menuAdapter);
        addMenuText.setText(getActivity().getResources().getString(R.string.edit));

        addButton.setOnClickListener(this);

    }

    //判断tab是否存在
    private int indexOfColumn(ArrayList<Column> columns, Column column) {
        // Matches by column id rather than by object identity, so a Column from a broadcast finds
        // the local instance. Returns -1 when there is no match.
        for (int i = 0; i < columns.size(); i++) {
            if (column.getColumn_id().equals(columns.get(i).getColumn_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves a column from the unselected pool into the visible list at the given position. Nothing
     * happens if the column is null or not in the pool.
     */
    private void insertLoveColumn(int position, Column column) {
        if (column != null) {
            int index = indexOfColumn(unselectedColumns, column);
            if (index != -1) {
                unselectedColumns.get(index).setLove(true);
                // Inserts the pool's own instance, not the broadcast copy, so the flags that are
                // set stay on the object that gets saved.
                columns.add(position, unselectedColumns.get(index));
                if (columns.size() == 1) {
                    // 列表原为空：新插入的栏目成为选中项
                    selectedIndex = 0;
                    columns.get(0).setSelected(true);
                    showColumnFragment(0);
                    selectedColumnId = columns.get(0).getColumn_id();
                } else if (position <= selectedIndex) {
                    // An insert at or before the selection pushes the selection down. For example,
                    // with 2 selected, inserting at 1 makes selectedIndex 3.
                    selectedIndex++;
                }
                unselectedColumns.remove(index);
                menuAdapter.notifyItemInserted(position);
                if (!edited)
                    edited = true;
            }
        }
    }

    /**
     * Moves a visible column back to the unselected pool and keeps the selection pointing at a
     * valid column.
     */
    private void removeLoveColumn(Column column) {
        if (column != null) {
            int index = indexOfColumn(columns, column);
            if (index != -1) {
                columns.get(index).setLove(false);
                unselectedColumns.add(columns.get(index));
                Column removed = columns.remove(index);
                // Removing the selected column moves the selection to the first column and shows
                // its fragment, if any column remains.
                if (selectedIndex == index) {
                    removed.setSelected(false);
                    selectedIndex = 0;
                    if (!columns.isEmpty()) {
                        columns.get(0).setSelected(true);
                        showColumnFragment(0);
                    }
                } else {
                    // Removing a column above the selection shifts it up. For example, with 3
                    // selected, removing 1 makes selectedIndex 2.
                    if (index < selectedIndex)
                        selectedIndex--;
                }

                // When the list becomes empty, selectedIndex stays 0 and selectedColumnId keeps
                // its old value.
                if (!columns.isEmpty())
                    selectedColumnId = columns.get(selectedIndex).getColumn_id();
                menuAdapter.notifyItemRemoved(index);
                if (!edited)
                    edited = true;
            }
        }
    }

    /**
     * Called by showColumnFragment with the column and its list position. Returning null leaves
     * the content area unchanged.
     */
    public abstract Fragment getFragment(Column column, int menuIndex);

    /**
     * Rebuilds the current menu's column list as unselected columns followed by visible ones, then
     * writes all menus to the cache. loadMenus later splits them by isLove, so the visible order
     * survives. Requires allMenus and menuIndex to have been set by loadMenus.
     */
    private void saveMenus() {
        allMenus.getMenus().get(menuIndex).getColumns().clear();
        ArrayList<Column> newColumns = new ArrayList<>();
        newColumns.addAll(unselectedColumns);
        newColumns.addAll(columns);

        allMenus.getMenus().get(menuIndex).getColumns().addAll(newColumns);

        Gson gson = new Gson();
        String menu = gson.toJson(allMenus);
        // Uses the same key as loadMenus: a fixed query address followed by the user id, so each
        // user's layout is cached separately.
        String cacheKey = "http://tv.17wo.cn:8090/wovideo/2.1.0/queryMenus" + WOTVApplication.getInstance().getUserInfo().getUserId();
        menuStore.saveAsync(cacheKey, menu);
    }

    /**
     * Reads the cached menus, finds the one matching menuName, and splits its columns by isLove.
     * The first visible column is selected and its fragment shown.
     */
    private void loadMenus() {
        try {
            String cacheKey = "http://tv.17wo.cn:8090/wovideo/2.1.0/queryMenus" + WOTVApplication.getInstance().getUserInfo().getUserId();
            String menu = menuStore.getValue(cacheKey);
            // An empty cache leaves allMenus at its previous value, and if that is null,
            // findMenuColumns returns null and nothing is changed.
            if (!TextUtils.isEmpty(menu)) {
                Gson gson = new Gson();
                allMenus = gson.fromJson(menu, AllMenusData.class);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.toString());
        }

        if (!TextUtils.isEmpty(menuName)) {
            ArrayList<Column> list = findMenuColumns(allMenus, menuName);
            if (list != null && list.size() > 0) {
                columns.clear();
                unselectedColumns.clear();

                for (int i = 0; i < list.size(); i++) {
                    // Clears stale selection flags from the cache, so only the column chosen below
                    // is marked.
                    list.get(i).setSelected(false);
                    if (list.get(i).isLove())
                        columns.add(list.get(i));
                    else
                        unselectedColumns.add(list.get(i));
                }
                // When no column is loved, the list is refreshed empty and no fragment is shown.
                if (columns.isEmpty()) {
                    menuAdapter.notifyDataSetChanged();
                    return;
                }
                columns.get(0).setSelected(true);
                menuAdapter.notifyDataSetChanged();
                showColumnFragment(0);
                selectedColumnId = columns.get(0).getColumn_id();
            }
        }
    }

    /**
     * Returns the columns of the first menu whose name equals the given name, and records that
     * menu's position in menuIndex for saveMenus.
     */
    private ArrayList<Column> findMenuColumns(AllMenusData allMenus, String name) {
        if (allMenus != null) {
            for (int i = 0; i < allMenus.getMenus().size(); i++) {
                if (allMenus.getMenus().get(i).getMenu_name().equals(name)) {
                    menuIndex = i;
                    return allMenus.getMenus().get(i).getColumns();
                }
            }
        }
        return null;
    }

    /**
     * Swaps the content area to the column's fragment. The new fragment is added on first use, or
     * shown if already added, and the previous one is hidden in the same transaction. Any
     * exception is recorded and swallowed.
     */
    private void showColumnFragment(int position) {
        Fragment fragment = getFragment(columns.get(position),position);

        try {
            // Does nothing when the requested fragment is already the current one, which happens
            // when a subclass reuses one instance for several columns.
            if (currentFragmentIndex == -1 || fragment != fragments.get(currentFragmentIndex)) {
                if (fragment != null) {
                    FragmentTransaction trans = getFragmentManager()
                            .beginTransaction();
                    // Keeps each fragment instance only once, so currentFragmentIndex can be found
                    // with indexOf.
                    if (!fragments.contains(fragment)) {
                        fragments.add(fragment);
                    }

                    // A fragment is added to the container only once; after that it is shown and
                    // hidden.
                    if (!fragment.isAdded()) {
                        trans.add(containerId, fragment);
                    } else
                        trans.show(fragment);

                    if (currentFragmentIndex != -1) {
                        if (fragments.size() > currentFragmentIndex)
                            trans.hide(fragments.get(currentFragmentIndex));
                    }
                    trans.commit();

                    currentFragmentIndex = fragments.indexOf(fragment);
                }
            }


        } catch (Exception e) {

            CrashHandler.getInstance().recordException(TAG,e);
        }
    }

    /**
     * Clears the selected flag at oldIndex and sets it at newIndex, refreshing both rows. Equal
     * indexes are ignored.
     */
    private void switchSelection(int newIndex, int oldIndex) {
        if (newIndex != oldIndex) {
            columns.get(oldIndex).setSelected(false);
            menuAdapter.notifyItemChanged(oldIndex);
            columns.get(newIndex).setSelected(true);
            menuAdapter.notifyItemChanged(newIndex);

        }
    }


    @Override
    public void onDestroy() {
        // Unregisters the receiver that was registered in onCreate.
        getActivity().unregisterReceiver(columnReceiver);
        if (this.columns != null) {
            columns.clear();
        }

        if (this.unselectedColumns != null) {
            unselectedColumns.clear();
        }

        if (allMenus != null) {
            allMenus.clear();
        }
        super.onDestroy();

    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Flips the adapter's theme flag and redraws every row so the list matches the new skin.
        menuAdapter.setWhiteTheme(!menuAdapter.isWhiteTheme());
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_btn:
                // The add button toggles edit mode and tells listeners through a broadcast.
                // isFinished is true when edit mode has just been left.
                menuAdapter.setEditMode(!menuAdapter.isEditMode());

                Intent intent = new Intent();
                intent.setAction(AppConstants.ACTION_EDIT_LEFT_MENU);
                intent.putExtra("menuName", menuName);
                intent.putExtra("isFinished", !menuAdapter.isEditMode());
                getActivity().sendBroadcast(intent);

                // The icon and label show what the next tap does: "finish" while editing and
                // "edit" otherwise, with the icon picked by the current theme.
                if (menuAdapter.isEditMode()){
                    if (menuAdapter.isWhiteTheme())
                        addMenuLogo.setImageResource(R.drawable.icon_wancheng_white);
                    else
                        addMenuLogo.setImageResource(R.drawable.icon_wancheng);
                    addMenuText.setText(getActivity().getResources().getString(R.string.finish));
                } else{
                    if (menuAdapter.isWhiteTheme())
                        addMenuLogo.setImageResource(R.drawable.skin_icon_zidingyi_white);
                    else
                        addMenuLogo.setImageResource(R.drawable.skin_icon_zidingyi);
                    addMenuText.setText(getActivity().getResources().getString(R.string.edit));
                }

                // Saves only when the list changed through a drag, insert or remove since the last
                // save, and resets paging after saving.
                if (edited) {
                    saveMenus();
                    pageNum = 1;
                    firstLoad = false;
                    edited = false;
                }

                // Redraws all rows so they switch between edit and normal appearance.
                menuAdapter.notifyItemRangeChanged(0, columns.size());
                break;
        }
    }
}
