/*
 * Shows the videos of one menu: a left list of columns taken from a cached menu JSON, and a right
 * RecyclerView filled with paged column content from a signed POST request or from the JSON cache.
 * loadMenus splits the menu's columns into selected and unselected lists by their love flag,
 * selects the first selected column and loads its first page; clicking another column picks the
 * grid or list adapter and reloads. Both adapters share the `pages` list, which handlePageData
 * rebuilds into chunks of pageSize videos padded with empty entries. Broadcasts and edit mode add,
 * remove and drag columns, and leaving edit mode saves the new order to the cache and reloads. The
 * grid adapter can ask for a replacement chunk through onLoadOther, which overwrites one chunk in
 * place.
 */
package com.unicom.wotv.controller.oldversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.VideoListAdapter;
import com.unicom.wotv.adapter.VideoPageAdapter3;
import com.unicom.wotv.adapter.ColumnAdapter2;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.adapter.recyclerview.DividerItemDecoration;
import com.unicom.wotv.adapter.VideoPageAdapter4;
import com.unicom.wotv.http.callback.TvVideoCallback;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.TVVideoList;
import com.unicom.wotv.bean.network.AllMenusData;
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.bean.network.TVVideoDatas;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.utils.AppConstants;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.view.WrapContentRecycleView;
import com.unicom.wotv.view.TopPopupWindow;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.cache.JsonCacheDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频类fragment（电影、电视剧、综艺）
 */

@ContentView(R.layout.fragment_video)
public class FragmentVideo extends WOTVBaseFragment implements View.OnClickListener, VideoPageAdapter3.LoadOtherListener {

    /**
     * Used as the log and crash-record tag in every error path below.
     */
    private final String tag = FragmentVideo.class.getSimpleName();

    /*****************************************************网络数据加载变量*****************************************************/
    //网络加载类
    protected HttpRequester requestLoader;
    //菜单json缓存类
    private JsonCacheDao jsonCache;

    /**
     * Parsed menu tree; stays null until loadMenus finds cached JSON, is rewritten by saveMenus
     * and is cleared in onDestroy.
     */
    private AllMenusData allMenus;
    /**
     * Position of this fragment's menu inside allMenus, set by getMenuColumns; saveMenus writes
     * the columns back at this index, so it is only meaningful after a successful getMenuColumns.
     */
    private int menuIndex;
    private String menuName;
    /**
     * Not used for lookups here; it is only passed on to the launcher in openVideo.
     */
    private String menuId;

    /**
     * Column whose content is requested on pull-to-refresh, load-more, onLoadOther and after
     * editing; drag, insert and remove keep it equal to the id at selectedIndex.
     */
    private String currentColumnId;

    /*****************************************************UI变量*****************************************************/
    //点击事件辅助类
    protected VideoDetailLauncher activityHelper;
    //RecyclerView容器
    @ViewInject(R.id.recycler_view)
    protected RecyclerView recyclerView;
    //二级Adapter
    protected AlphaInAnimationAdapter currentAdapter;

    /*******************
     * 列表模式相关变量
     *****************/
    //1.RecyclerViewAdapter
    protected VideoListAdapter listAdapter;
    //2.AnimationAdapter
    protected AlphaInAnimationAdapter listWrapperAdapter;

    /*******************
     * 网格模式相关变量
     *****************/
    //1.RecyclerViewAdapter
    protected VideoPageAdapter3 gridAdapter;
    //2.AnimationAdapter
    protected AlphaInAnimationAdapter gridWrapperAdapter;

    /******************
     * 动画模式与属性
     *****************/
    //默认动画时长
    protected int animationDuration = 1000;

    /**
     * Page number sent by onLoadOther for a replacement chunk: starts at 4, is reset to 4 on a
     * column switch or when a reply is short or empty, and otherwise grows by one per full reply.
     */
    private int pageOffset = 4;
    //记录当前网格加载的位置
    private int pendingPosition = 0;

    /**
     * Guards the one-time build of adapters and decorations so later setupViews calls only
     * reattach them and set the refresh listener again.
     */
    private boolean isInitialized = false;

    //帮助标记数据
    private String[] leftTips;
    /**
     * Both tip arrays stay null for the VR menu or any unmatched name, and they are handed to the
     * grid adapter when it is built.
     */
    private String[] rightTips;

    /*****************************************************   左侧菜单变量   *************************************************/
    //左侧RecyclerView
    @ViewInject(R.id.left_menu_list)
    private WrapContentRecycleView leftMenuList;
    /**
     * Kept as a field, together with the decoration and drag helper below, so setupViews can
     * reattach the same objects when the views are injected again.
     */
    private ColumnAdapter2 leftMenuAdapter;
    private DividerItemDecoration leftMenuDecoration;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Columns shown in the left list, in display order; the left adapter is built on this same
     * list, so every change here is followed by a matching notify call.
     */
    private ArrayList<Column> selectedColumns = new ArrayList<>();
    /**
     * The menu's remaining columns; insertColumn and removeColumn move a column between this list
     * and selectedColumns and flip its love flag.
     */
    private ArrayList<Column> unselectedColumns = new ArrayList<>();
    //记录当前左侧选中的位置
    private int selectedIndex = 0;
    /**
     * Set by any drag, insert or remove; when edit mode is closed in onClick it triggers saveMenus
     * and a reload, then is cleared.
     */
    private boolean isOrderChanged = false;

    /**
     * Toggles edit mode in onClick; its logo and text switch between the edit and finish states.
     */
    @ViewInject(R.id.add_btn)
    private RelativeLayout addButton;
    @ViewInject(R.id.add_menu_logo)
    private ImageView addMenuLogo;
    @ViewInject(R.id.add_menu_tv)
    private TextView addMenuText;
    /*****************************************************   数据变量   ****************************************************/
    //数据缓存集合
    protected List<TVVideoList> pages = new ArrayList<>();
    //两种不同模式展示数据的条目个数
    private int pageSize = 5;
    /**
     * Rows per request: the request size is rowCount * pageSize, so 3 * 5 = 15 videos in grid mode
     * and 3 * 7 = 21 in list mode.
     */
    private int rowCount = 3;

    /*****************************************************   分页变量   ****************************************************/
    private int page = 1;
    //加载总数
    private int totalCount;

    /**
     * True for a load-more or the first cache-first load, false for pull-to-refresh and the reload
     * after editing. It selects finishRefreshLoadMore or finishRefresh, makes loadPageIfCached
     * skip the cache when false, and lets handlePageData append instead of clear when true on a
     * page other than 1.
     */
    private boolean isRefreshing = true;

    /*****************************************************   控件变量   ****************************************************/
    @ViewInject(R.id.video_data_errer_default_layout)
    private View errorLayout;

    /**
     * Pull-to-refresh and load-more container; its listener is set in initRefresh on every
     * setupViews call.
     */
    @ViewInject(R.id.video_refresh_view)
    private MaterialRefreshLayout refreshLayout;

    /**
     * Anchor view for the guide popup shown from loadData.
     */
    @ViewInject(R.id.left_menu_divider_v)
    private View leftMenuDividerView;

    /**
     * Registers the menu receiver before any view exists, creates the request, cache and launcher
     * helpers, then reads the menu name and id from the arguments; the receiver stays registered
     * until onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActionReceiver();
        requestLoader = new HttpRequester<>(getActivity());
        jsonCache = new JsonCacheDao();
        activityHelper = new VideoDetailLauncher(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            menuName = arguments.getString("menuName");
            menuId = arguments.getString("menuId");
        }


        // The tip arrays depend on the menu name and must be set here, before onActivityCreated
        // builds the grid adapter that receives them.
        switch (menuName) {
            case "追剧":
                leftTips = getResources().getStringArray(R.array.teleplay_left_tips);
                rightTips = getResources().getStringArray(R.array.teleplay_right_tips);
                break;
            case "综艺":
                leftTips = getResources().getStringArray(R.array.art_left_tips);
                rightTips = getResources().getStringArray(R.array.art_right_tips);
                break;
            case "大片":
                leftTips = getResources().getStringArray(R.array.theatre_left_tips);
                rightTips = getResources().getStringArray(R.array.theatre_right_tips);
                break;
            case "VR":
                break;
        }
    }

    //广播接收器
    private BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        // Only broadcasts whose menuName equals this fragment's are handled, so fragments for
        // other menus sharing the activity ignore them.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Column column = (Column) intent.getSerializableExtra("column");
            String targetMenuName = intent.getStringExtra("menuName");
            if (menuName.equals(targetMenuName)) {
                if (action.equals(AppConstants.ACTION_REMOVE_LEFT_MENU)) {
                    removeColumn(column);
                } else if (action.equals(AppConstants.ACTION_ADD_LEFT_MENU)) {
                    // A missing extra gives -1, and any position at or past the end appends: with
                    // 3 selected columns, position 5 inserts at 3.
                    int position = intent.getIntExtra("position", -1);
                    if (position != -1 && position < selectedColumns.size()) {
                        insertColumn(position, column);
                    } else {
                        insertColumn(selectedColumns.size(), column);
                    }
                }
            }
        }
    };

    /**
     * Matches by column id, not by reference, so any Column carrying the same id is found; returns
     * the first match or -1.
     */
    private int indexOfColumn(ArrayList<Column> columnList, Column column) {
        int result = -1;
        for (int i = 0; i < columnList.size(); i++) {
            if (column.getColumn_id().equals(columnList.get(i).getColumn_id())) {
                result = i;
                break;
            }
        }
        return result;
    }

    //注册广播接收器
    private void registerActionReceiver() {
        // Both add and remove actions share one receiver; the ACTION_UPDATE_COLUMN_STATUS and
        // ACTION_EDIT_LEFT_MENU broadcasts sent from this class are not in the filter.
        IntentFilter actionFilter = new IntentFilter(AppConstants.ACTION_REMOVE_LEFT_MENU);
        actionFilter.addAction(AppConstants.ACTION_ADD_LEFT_MENU);
        getActivity().registerReceiver(menuReceiver, actionFilter);
    }

    /**
     * Views are injected by now, so setupViews can touch recyclerView and leftMenuList.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * The first call builds adapters, decorations, the drag helper and the refresh listener; later
     * calls reuse those objects and only attach them to the newly injected views.
     */
    public void setupViews() {
        if (!isInitialized) {
            //初始化RecyclerView
            initRecyclerView();
            //初始化左侧菜单
            initLeftMenu();
            //初始化刷新组件
            initRefresh();
            isInitialized = true;
        } else {
            // Reattaching currentAdapter, not a fresh one, keeps whichever grid or list mode was
            // last chosen.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            //设置适配器
            recyclerView.setAdapter(currentAdapter);
            leftMenuList.addItemDecoration(leftMenuDecoration);
            //设置布局管理器
            leftMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The helper must be attached to the new list instance or dragging would stop working
            // after the views are rebuilt.
            itemTouchHelper.attachToRecyclerView(leftMenuList);
            leftMenuList.setAdapter(leftMenuAdapter);
            initRefresh();

            addMenuText.setText(getActivity().getResources().getString(R.string.edit));
            addButton.setOnClickListener(this);
        }
    }

    //加载菜单数据
    private void loadMenus() {
        // Reads the menu only from the cache, keyed by the menu endpoint plus the user's mobile;
        // no network request is made here, and a parse failure is logged and leaves allMenus
        // unchanged.
        String menusJson = null;
        try {
            String url = "http://tv.example:8090/wovideo/2.1.0/queryMenus"
                    + WOTVApplication.getInstance().getCurrentUser().getMobile();
            menusJson = jsonCache.getValue(url);
            if (!TextUtils.isEmpty(menusJson)) {
                Gson gson = new Gson();
                allMenus = gson.fromJson(menusJson, AllMenusData.class);
            }
        } catch (Exception e) {
            LogUtils.error(tag,e.toString());
        }
        // Without a menu name there is no menu to match, so the left list and content stay empty.
        if (TextUtils.isEmpty(menuName)) {
            return;
        }
        //获取此分类下所有栏目
        ArrayList<Column> arrayList = getMenuColumns(menuName);
        // A menu that is missing or has no columns leaves both column lists untouched.
        if (arrayList != null && arrayList.size() > 0) {
            selectedColumns.clear();
            unselectedColumns.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                // Every column's highlight is cleared first so that only the first selected column
                // ends up highlighted.
                arrayList.get(i).setSelected(false);
                if (arrayList.get(i).isLove()) {
                    selectedColumns.add(arrayList.get(i));
                } else {
                    unselectedColumns.add(arrayList.get(i));
                }
            }
            selectedColumns.get(0).setSelected(true);
            leftMenuAdapter.notifyDataSetChanged();

            //加载第一个栏目的数据，首页优先读取缓存
            switchAdapter(0);
            currentColumnId = selectedColumns.get(0).getColumn_id();
            // isRefreshing starts true, so this first page is taken from the cache when one
            // exists.
            loadPageIfCached("1", rowCount * pageSize + "", currentColumnId);
        }
    }

    /**
     * A column marked isAll uses the grid adapter with 5 videos per chunk, any other uses the list
     * adapter with 7; the adapter is only replaced when the mode actually changes, and an
     * out-of-range position does nothing.
     */
    private void switchAdapter(int position) {
        if (position < selectedColumns.size()) {
            Column column = selectedColumns.get(position);
            if (column != null) {
                if (column.isAll() && currentAdapter != gridWrapperAdapter) {
                    pageSize = 5;
                    currentAdapter = gridWrapperAdapter;
                    recyclerView.setAdapter(currentAdapter);
                } else if (!column.isAll() && currentAdapter != listWrapperAdapter) {
                    pageSize = 7;
                    currentAdapter = listWrapperAdapter;
                    recyclerView.setAdapter(currentAdapter);
                }
            }

        }
    }

    /**
     * Returns the columns of the first menu whose name equals menuName and records its index in
     * menuIndex; returns null when no menu tree is loaded or no name matches.
     */
    private ArrayList<Column> getMenuColumns(String menuName) {
        if (allMenus != null) {
            for (int i = 0; i < allMenus.getMenus().size(); i++) {
                if (allMenus.getMenus().get(i).getMenu_name().equals(menuName)) {
                    menuIndex = i;
                    return allMenus.getMenus().get(i).getColumns();
                }
            }
        }
        return null;
    }

    //初始化RecyclerView
    protected void initRecyclerView() {
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The grid adapter is built first and made current with pageSize 5, matching the field's
        // default and switchAdapter's grid setting.
        recyclerDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        recyclerDecoration.setmDivider(getResources().getDrawable(R.drawable.recycle_view_white_divider_2dp));

        //初始化适配器
        initGridAdapter();
        initListAdapter();
        pageSize = 5;
        currentAdapter = gridWrapperAdapter;
        //设置适配器
        recyclerView.setAdapter(currentAdapter);
    }

    //初始化列表适配器
    protected void initListAdapter() {
        // Built on the same pages list as the grid adapter, so a single rebuild of pages serves
        // whichever adapter is current; clicks go through openVideo.
        listAdapter = new VideoPageAdapter4(getActivity(), R.layout.list_item_video_page_v2,
                pages);
        listAdapter.setItemClickListener(new VideoListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(TVVideo data, int position) {
                openVideo(data);
            }
        });
        // setFirstOnly(false) animates every bind, not only the first appearance, with a 1000 ms
        // overshoot fade.
        listWrapperAdapter = new AlphaInAnimationAdapter(listAdapter);
        listWrapperAdapter.setFirstOnly(false);
        listWrapperAdapter.setDuration(animationDuration);
        listWrapperAdapter.setInterpolator(new OvershootInterpolator(1f));
    }

    private DividerItemDecoration recyclerDecoration;

    //初始化网格适配器
    protected void initGridAdapter() {
        // Takes the tip arrays chosen in onCreate and registers this fragment as its load-other
        // listener, which is how grid rows reach onLoadOther.
        gridAdapter = new VideoPageAdapter3(getActivity(), R.layout.all_video_recycle_view_item,
                pages, leftTips, rightTips);
        gridAdapter.setItemClickListener(new VideoListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(TVVideo data, int position) {
                openVideo(data);
            }
        });
        gridAdapter.setLoadOtherListener(this);
        gridWrapperAdapter = new AlphaInAnimationAdapter(gridAdapter);
        gridWrapperAdapter.setFirstOnly(false);
        gridWrapperAdapter.setDuration(animationDuration);
        gridWrapperAdapter.setInterpolator(new OvershootInterpolator(1f));
    }

    //初始化左侧菜单
    private void initLeftMenu() {
        //设置适配器
        leftMenuAdapter = new ColumnAdapter2(getActivity(), R.layout.list_item_left_menu, selectedColumns);
        // In edit mode a click removes the column, except an isAll column, and broadcasts its new
        // status with the menu name; outside edit mode a click on a different row resets paging,
        // moves the highlight, picks the adapter and loads page 1 of that column.
        leftMenuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Column item = selectedColumns.get(position);
                if (leftMenuAdapter.isEditMode()) {
                    //删除当前栏目
                    if (!item.isAll()) {
                        item.setLove(false);
                        Intent intent = new Intent();
                        intent.setAction(AppConstants.ACTION_UPDATE_COLUMN_STATUS);
                        intent.putExtra("column", item);
                        intent.putExtra("menuName", menuName);
                        getActivity().sendBroadcast(intent);
                        removeColumn(item);
                    }
                } else {
                    if (selectedIndex != position) {
                        page = 1;
                        pageOffset = 4;
                        // selectedIndex can point past the end after removals, so the old row is
                        // only cleared when it still exists.
                        if (selectedColumns.size() > selectedIndex) {
                            selectedColumns.get(selectedIndex).setSelected(false);
                            leftMenuAdapter.notifyItemChanged(selectedIndex);
                        }
                        item.setSelected(true);
                        leftMenuAdapter.notifyItemChanged(position);
                        if (item != null) {
                            switchAdapter(position);
                            currentColumnId = item.getColumn_id();
                            // Whether the cache is tried depends on isRefreshing as left by the
                            // last refresh or load-more.
                            loadPageIfCached("1", "" + rowCount * pageSize, item.getColumn_id());
                        }
                        selectedIndex = position;
                    }
                }
            }
        });

        //绘制分割线
        leftMenuDecoration = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL);
        // Also draws a divider after the last row.
        leftMenuDecoration.setFootDivider(true);
        leftMenuDecoration.setmDivider(getResources().getDrawable(R.drawable.icon_left_menu_divide));
        leftMenuList.addItemDecoration(leftMenuDecoration);

        //设置布局管理器
        leftMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Allows only vertical drags and no swipes, which is why onSwiped is empty.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Outside edit mode the move is refused, so rows can only be reordered while
                // editing.
                if (leftMenuAdapter.isEditMode()) {
                    if (!isOrderChanged) {
                        isOrderChanged = true;
                    }
                    int fromPosition = source.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    boolean isFocused = false;
                    // Adjacent swaps carry the dragged row step by step: moving from 1 to 3 swaps
                    // (1,2) then (2,3), and rows 2 and 3 each shift up by one.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(selectedColumns, i, i + 1);
                        }
                        // A selected row in (from, to] shifted up one place: with from 1, to 3 and
                        // selection 2, the selection becomes 1.
                        if (selectedIndex > fromPosition && selectedIndex <= toPosition) {
                            isFocused = true;
                            selectedIndex--;
                            currentColumnId = selectedColumns.get(selectedIndex).getColumn_id();
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(selectedColumns, i, i - 1);
                        }
                        // Moving upward, a selected row in [to, from) shifted down one place: with
                        // from 3, to 1 and selection 2, the selection becomes 3.
                        if (selectedIndex >= toPosition && selectedIndex < fromPosition) {
                            isFocused = true;
                            selectedIndex++;
                            currentColumnId = selectedColumns.get(selectedIndex).getColumn_id();
                        }
                    }
                    // When the dragged row was the selected one, the selection follows it;
                    // isFocused stops a row that just shifted into fromPosition from being taken
                    // for the dragged row, as in the case from 1, to 3, selection 2 above.
                    if (fromPosition == selectedIndex && !isFocused) {
                        selectedIndex = toPosition;
                        currentColumnId = selectedColumns.get(selectedIndex).getColumn_id();
                    }
                    leftMenuAdapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }
                return false;
            }
        };
        // The helper is kept in a field so setupViews can attach it to a rebuilt list.
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(leftMenuList);

        leftMenuList.setAdapter(leftMenuAdapter);
        addMenuText.setText(getActivity().getResources().getString(R.string.edit));
        addButton.setOnClickListener(this);
    }

    //插入一条栏目
    private void insertColumn(int position, Column column) {
        if (column != null) {
            //从未选中列表移出
            int index = indexOfColumn(unselectedColumns, column);
            if (index != -1) {
                unselectedColumns.get(index).setLove(true);
                selectedColumns.add(position, unselectedColumns.get(index));
                // An insert at or before the selected row pushes it down by one, so the index follows.
                if (position <= selectedIndex) {
                    selectedIndex += 1;
                }
                // The index found before the insert still holds, since inserting into
                // selectedColumns does not change unselectedColumns.
                unselectedColumns.remove(index);
                leftMenuAdapter.notifyItemInserted(position);
                if (!isOrderChanged) {
                    isOrderChanged = true;
                }
            }
        }
    }

    //删除一条栏目
    private void removeColumn(Column column) {
        if (column != null) {
            int index = indexOfColumn(selectedColumns, column);
            if (index != -1) {
                selectedColumns.get(index).setLove(false);
                unselectedColumns.add(selectedColumns.get(index));
                if (selectedIndex == index) {
                    selectedColumns.get(index).setSelected(false);
                    // The highlight moves to what becomes row 0 after removal: if row 0 is
                    // removed, row 1 takes its place, otherwise row 0 stays first, so
                    // selectedIndex becomes 0 either way; switchAdapter uses the pre-removal index
                    // next, which still names that column.
                    int next = index == 0 ? 1 : 0;
                    selectedColumns.get(next).setSelected(true);
                    leftMenuAdapter.notifyItemChanged(next);
                    selectedIndex = 0;
                    switchAdapter(next);
                } else if (index < selectedIndex) {
                    // Removing a row above the selection shifts the selection up by one.
                    selectedIndex--;
                }
                selectedColumns.remove(index);
                currentColumnId = selectedColumns.get(selectedIndex).getColumn_id();
                leftMenuAdapter.notifyItemRemoved(index);
                if (!isOrderChanged) {
                    isOrderChanged = true;
                }
            }
        }

    }

    //保存栏目列表
    private void saveMenus() {
        //将菜单重新保存
        allMenus.getMenus().get(menuIndex).getColumns().clear();
        // Rewrites this menu's columns as the unselected ones followed by the selected ones in
        // display order, then stores the whole tree asynchronously under the same key loadMenus
        // reads; the love flags record which list each column belongs to. It needs allMenus loaded
        // and menuIndex set.
        ArrayList<Column> columns = new ArrayList<>();
        columns.addAll(unselectedColumns);
        columns.addAll(selectedColumns);
        allMenus.getMenus().get(menuIndex).getColumns().addAll(columns);
        Gson gson = new Gson();
        String json = gson.toJson(allMenus);
        jsonCache.saveAsync("http://tv.example:8090/wovideo/2.1.0/queryMenus"
                + WOTVApplication.getInstance().getCurrentUser().getMobile(), json);
    }

    /**
     * Loads the menus, and if the guide has not been shown, tries to show the guide popup 1500 ms
     * later.
     */
    @Override
    protected void loadData() {
        loadMenus();
        if (!WOTVApplication.getInstance().getAppInfo().isGuideShown()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // By the time the delay ends the fragment may be hidden or its view gone, so
                    // both are checked before showing the popup.
                    if (FragmentVideo.this.isVisibleToUser && leftMenuDividerView != null) {
                        new TopPopupWindow(getActivity()).show(leftMenuDividerView);
                    }
                }
            }, 1500);
        }
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // Pull-to-refresh sets isRefreshing false so page 1 bypasses the cache; load-more sets it
        // true and only asks for the next page while totalCount exceeds what has been loaded.
        refreshLayout.setLoadMore(true);
        refreshLayout.setIsOverLay(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                isRefreshing = false;
                page = 1;
                loadPageIfCached(page + "", rowCount * pageSize + "", currentColumnId);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

                isRefreshing = true;
                // Example: totalCount 20, page 1, 3 rows of 5 gives 20 > 15, so page 2 is requested.
                // Otherwise the spinner simply stops.
                if (totalCount > page * rowCount * pageSize) {
                    page++;
                    loadPageIfCached(page + "", rowCount * pageSize + "", currentColumnId);
                } else {
                    refreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    /**
     * For page 1 with isRefreshing true the cache is tried first and the network is asked only
     * when the cache is empty or unreadable; pull-to-refresh and every later page go straight to
     * the network. The rowCount parameter is the request size string and hides the field of the
     * same name.
     */
    private void loadPageIfCached(String page, String rowCount, String columnID) {
        if (page.equals("1")) {
            if (!isRefreshing || !loadCachedPage(columnID)) {
                requestPage(page, rowCount, columnID, false);
            }
        } else {
            requestPage(page, rowCount, columnID, false);
        }
    }

    //处理分页数据
    private void handlePageData(String page, String columnId, TVVideoDatas datas) {
        // totalCount is updated from every response, even one with empty content. Content is cut
        // into chunks of pageSize: 12 videos with pageSize 5 give chunks of 5, 5 and 2, and the
        // last is padded with 3 empty TVVideo objects to reach 5. On load-more the new chunks are
        // appended after the existing ones, starting a fresh chunk even when the last existing one
        // was padded.
        if (datas != null) {
            totalCount = datas.getTotal();
            if (DeviceInfoUtils.isListNotEmpty(datas.getContent())) {
                errorLayout.setVisibility(View.GONE);
                //加载更多且不是首页时保留已有分页
                if (isRefreshing && !"1".equals(page)) {
                    //不做任何操作
                } else {
                    //逐条清空列表冗余分页
                    for (int i = 0; i < pages.size(); i++) {
                        pages.get(i).clear();
                    }
                    pages.clear();
                }

                for (int index = 0; index < datas.getContent().size(); index++) {
                    //计算是否需要创建新的pagedata
                    if (index % pageSize == 0) {
                        pages.add(new TVVideoList());
                    }
                    //添加数据
                    pages.get(pages.size() - 1).getVideos().add(datas.getContent().get(index));
                }
                //补充剩余的分页位
                TVVideoList pageData = pages.get(pages.size() - 1);
                while (pageData.getVideos().size() < pageSize) {
                    TVVideo empty = new TVVideo();
                    pageData.getVideos().add(empty);
                }
                try {
                    //第一页直接刷新适配器
                    if ("1".equals(page)) {
                        currentAdapter.notifyDataSetChanged();
                    } else {
                        if (pages.size() > 2) {
                            //局部刷新列表
                            int partIndex = datas.getContent().size() / pageSize;
                            if (datas.getContent().size() % pageSize > 0) {
                                partIndex += 1;
                            }
                            currentAdapter.notifyItemRangeInserted(pages.size() - partIndex, partIndex);
                        } else {
                            //全部刷新
                            currentAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(tag,e.toString());
                }

                //只有首页才能存缓存
                if (page.equals("1")) {
                    Gson gson = new Gson();
                    String json = gson.toJson(datas);
                    jsonCache.saveAsync("http://tv.example:8090/wovideo/2.1.0/queryColumnContent" + columnId, json);
                }
            } else {
                // Empty content clears nothing when chunks are already shown; the error layout
                // appears only when there is nothing to display.
                if (pages.size() == 0) {
                    showEmptyState();
                }
            }
        } else {
            showEmptyState();
        }
    }

    //加载页面缓存
    private boolean loadCachedPage(String columnId) {
        // Returns true only when the cached JSON parsed into at least one video and was passed to
        // handlePageData as page 1; a missing entry or any exception gives false, so the caller
        // falls back to the network.
        try {
            String url = "http://tv.example:8090/wovideo/2.1.0/queryColumnContent" + columnId;
            String json = jsonCache.getValue(url);
            Gson gson = new Gson();
            TVVideoDatas datas = gson.fromJson(json, TVVideoDatas.class);
            if (datas != null && datas.getContent().size() > 0) {
                handlePageData("1", columnId, datas);
                return true;
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag,e);
        }
        return false;
    }

    //网络加载页面数据
    public void requestPage(final String page, final String rowCount, final String columnID,
                            final boolean isLoadOther) {
        //发起网络请求数据
        String[] keys = new String[]{"page", "size", "column_id", "mobile"};
        // Sends page, size, column id and the user's mobile as signed parameters; isLoadOther
        // marks a replacement-chunk request from onLoadOther instead of a page load.
        String[] values = new String[]{page, rowCount, columnID,
                WOTVApplication.getInstance().getCurrentUser().getMobile()};
        try {
            requestLoader.postSignedParams("http://tv.example:8090/wovideo/2.1.0/queryColumnContent", keys, values,
                    true, new TvVideoCallback() {
                        @Override
                        public void onResponse(Object datas) {
                            handleResponse((TVVideoDatas) datas);
                        }

                        @Override
                        public void onBefore(Request request) {
                            // The loading indicator is shown and hidden only around page 1
                            // requests, so load-more and replacement chunks load without it.
                            if ("1".equals(page)) {
                                FragmentVideo.this.showLoading();
                            }
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            if ("1".equals(page)) {
                                FragmentVideo.this.hideLoading();
                            }
                            // The spinner is stopped in onAfter and again in onError, choosing
                            // finishRefreshLoadMore or finishRefresh by isRefreshing.
                            if (refreshLayout != null) {
                                if (isRefreshing) {
                                    refreshLayout.finishRefreshLoadMore();
                                } else {
                                    refreshLayout.finishRefresh();
                                }
                            }
                            super.onAfter();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            LogUtils.error(tag,e.toString());
                            // The error layout appears only when nothing is displayed, so a failed
                            // load-more keeps the current list.
                            if (pages.size() == 0) {
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            if (refreshLayout != null) {
                                if (isRefreshing) {
                                    refreshLayout.finishRefreshLoadMore();
                                } else {
                                    refreshLayout.finishRefresh();
                                }
                            }
                        }

                        public void handleResponse(TVVideoDatas datas) {
                            // Only responses with status "0" are applied; any other status changes
                            // no data. A replacement chunk goes to applyPageData; otherwise the
                            // field page takes the requested number only when content came back,
                            // so an empty load-more leaves page unchanged and shows a toast.
                            if (datas != null && "0".equals(datas.getStatus())) {
                                if (isLoadOther) {
                                    applyPageData(datas);
                                } else {
                                    if (DeviceInfoUtils.isListNotEmpty(datas.getContent())) {
                                        FragmentVideo.this.page = Integer.valueOf(page);
                                    } else {
                                        Toast.makeText(getActivity(),
                                                getString(R.string.do_not_have_more_datas),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    handlePageData(page, columnID, datas);
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            // A failure while building or sending the request shows the error layout and is
            // recorded.
            errorLayout.setVisibility(View.VISIBLE);
            CrashHandler.getInstance().recordException(tag,e);
        }
    }

    /**
     * Clears each chunk and then the list shared by both adapters, shows the error layout and
     * redraws the current adapter.
     */
    private void showEmptyState() {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).clear();
        }
        pages.clear();
        errorLayout.setVisibility(View.VISIBLE);
        currentAdapter.notifyDataSetChanged();
    }

    /**
     * Entries without a cid, or a click made before any column is current, do not open anything.
     */
    protected void openVideo(TVVideo video) {
        if (!TextUtils.isEmpty(video.getCid()) && !TextUtils.isEmpty(currentColumnId)) {
            activityHelper.openByGoToWhere(menuName, video, menuId);
        }
    }

    /**
     * Fragment退出时，注销广播并释放资源
     */
    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate, empties the shared pages and drops the menu
        // tree.
        getActivity().unregisterReceiver(menuReceiver);
        showEmptyState();
        if (allMenus != null) {
            allMenus.clear();
            allMenus = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each click toggles edit mode and broadcasts it with isFinished true when editing ends.
        // On leaving edit mode with changes, the order is saved and page 1 is reloaded from the
        // network because isRefreshing is set false, but only while columns remain.
        switch (v.getId()) {
            case R.id.add_btn:
                leftMenuAdapter.setEditMode(!leftMenuAdapter.isEditMode());
                //广播通知左侧菜单的编辑状态
                Intent intent = new Intent();
                intent.setAction(AppConstants.ACTION_EDIT_LEFT_MENU);
                intent.putExtra("menuName", menuName);
                intent.putExtra("isFinished", !leftMenuAdapter.isEditMode());
                getActivity().sendBroadcast(intent);

                if (leftMenuAdapter.isEditMode()) {
                    if (leftMenuAdapter.isWhiteTheme()) {
                        addMenuLogo.setImageResource(R.drawable.icon_wancheng_white);
                    } else {
                        addMenuLogo.setImageResource(R.drawable.icon_wancheng);
                    }
                    addMenuText.setText(getActivity().getResources().getString(R.string.finish));
                } else {
                    if (leftMenuAdapter.isWhiteTheme()) {
                        addMenuLogo.setImageResource(R.drawable.skin_icon_zidingyi_white);
                    } else {
                        addMenuLogo.setImageResource(R.drawable.skin_icon_zidingyi);
                    }
                    addMenuText.setText(getActivity().getResources().getString(R.string.edit));
                    if (isOrderChanged) {
                        //保存栏目列表
                        saveMenus();
                        page = 1;
                        isRefreshing = false;

                        if (DeviceInfoUtils.isListNotEmpty(selectedColumns)) {
                            loadPageIfCached(page + "", rowCount * pageSize + "", currentColumnId);
                        }
                        isOrderChanged = false;
                    }
                }
                // Every row is redrawn so its appearance follows the new edit mode.
                leftMenuAdapter.notifyItemRangeChanged(0, selectedColumns.size());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // Each call flips the theme flag and redraws every row.
        leftMenuAdapter.setWhiteTheme(!leftMenuAdapter.isWhiteTheme());
        leftMenuAdapter.notifyItemRangeChanged(0, selectedColumns.size());
    }

    //将加载的数据应用到指定的页面
    private void applyPageData(final TVVideoDatas datas) {
        // Replaces the chunk at pendingPosition with the reply and pads it to pageSize; a chunk
        // that holds no videos is left as it is. A full reply advances pageOffset so the next
        // request fetches the following page, while a short or empty one resets it to 4: with
        // pageOffset 4, a reply of 5 videos moves it to 5, and a reply of 3 resets it to 4 and
        // adds 2 blanks. A position out of range throws and is only logged.
        try {
            TVVideoList pageData = pages.get(pendingPosition);

            if (datas != null && pageData.getVideos().size() > 0) {
                pageData.getVideos().clear();
                pageData.getVideos().addAll(datas.getContent());
                if (pageData.getVideos().size() < pageSize) {
                    pageOffset = 4;
                } else {
                    pageOffset += 1;
                }
                while (pageData.getVideos().size() < pageSize) {
                    pageData.getVideos().add(new TVVideo());
                }
                //刷新网格适配器
                currentAdapter.notifyItemChanged(pendingPosition);
            } else {
                pageOffset = 4;
            }
        } catch (Exception e) {
            LogUtils.error(tag,e.toString());
        }
    }

    /**
     * 网格适配器的回调，请求指定位置的分页数据
     *
     * @param position 当前Item位置
     */
    @Override
    public void onLoadOther(int position) {
        // The position is stored before the request because applyPageData reads it when the reply
        // arrives; a second call before that reply changes which chunk is replaced.
        pendingPosition = position;
        requestPage(pageOffset + "", pageSize + "", currentColumnId, true);
    }
}
