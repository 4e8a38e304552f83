/*
 * Shows a two-pane video browser for one menu: a left list of preferred columns and a right list
 * of video rows for the selected column. loadMenus reads the menu JSON from the cache, splits the
 * chosen menu's columns into loveColumns (shown on the left) and otherColumns, selects the first
 * preferred column and loads its first page. Content goes from loadContent, through either the
 * cache or requestContent, into showContent, which packs the videos into VideoGroup rows of
 * rowSize and notifies currentAdapter. insertLoveColumn and removeLoveColumn move columns between
 * the two lists and keep selectedIndex in step. Leaving edit mode saves the changed menus and
 * reloads the current column without the cache.
 */
package com.unicom.wotv.controller.main;

import android.content.BroadcastReceiver;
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

import com.cjj.MaterialRefreshLayout;
import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.AllVideoAdapter;
import com.unicom.wotv.adapter.ColumnAdapter2;
import com.unicom.wotv.adapter.VideoListAdapter;
import com.unicom.wotv.adapter.recyclerview.DividerItemDecoration;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.VideoGroup;
import com.unicom.wotv.bean.network.AllMenusData;
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.bean.network.TVVideoDatas;
import com.unicom.wotv.cache.HttpClient;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.BroadcastActions;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.ListUtils;
import com.unicom.wotv.utils.Logger;
import com.unicom.wotv.view.WrapContentRecycleView;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_video)
public class FragmentVideo extends WOTVBaseFragment implements View.OnClickListener {
  final String TAG = FragmentVideo.class.getSimpleName();
  @ViewInject(R.id.video_refresh_view)
  MaterialRefreshLayout refreshLayout;
  @ViewInject(R.id.video_data_errer_default_layout)
  View emptyView;
  private HttpClient apiClient;

  protected HttpRequester videoLoader;// 视频加载

  @ViewInject(R.id.recycler_view)
  protected RecyclerView recyclerView;//详情展现的列表

  protected VideoListAdapter currentAdapter;
  protected VideoListAdapter videoAdapter;//video列表Adapter
  protected AlphaInAnimationAdapter videoWrapperAdapter;
  protected AllVideoAdapter allVideoAdapter;//video列表Adapter
  protected AlphaInAnimationAdapter allVideoWrapperAdapter;

  @ViewInject(R.id.left_menu_list)
  private WrapContentRecycleView leftMenuView;

  ColumnAdapter2 leftMenuAdapter;// 频道名称列表Adapter
  private DividerItemDecoration itemDecoration;// 视频详情界面分隔栏

  @ViewInject(R.id.add_btn)
  private RelativeLayout addButton;

  @ViewInject(R.id.add_menu_logo)
  private ImageView addButtonLogo;
  @ViewInject(R.id.add_menu_tv)
  private TextView addButtonText;
  @ViewInject(R.id.left_menu_divider_v)
  View leftMenuDivider;

  private AllMenusData menusData;
  private int menuIndex;

  /**
   * 菜单数据加载
   */
  @Override
  protected void loadData() {
    // loadMenus reads only the cache. When the guide has not been shown yet, DelayedMenuLoader is
    // also posted to run 1500 ms later on the current thread's looper.
    loadMenus();
    if (!WOTVApplication.getInstance().getAppInfo().isGuideShown()) {
      new Handler().postDelayed(new DelayedMenuLoader(this), 1500);
    }
  }

  protected int animationDuration = 1000;
  /**
   * Holds the same Column objects as menusData's chosen menu, and leftMenuAdapter reads this list
   * directly. So setLove and setSelected calls change what saveMenus serializes, and every change
   * here needs a notify call on leftMenuAdapter.
   */
  ArrayList<Column> loveColumns = new ArrayList<>(); // 需要展示在左侧菜单栏的首选栏目
  private ArrayList<Column> otherColumns = new ArrayList<>(); // 可以添加或删除的备选菜单栏目
  protected List<VideoGroup> videoGroups = new ArrayList<>();
  String menuName; // 栏目

  String currentColumnId; // 当前栏目id
  /**
   * switchAdapter sets this to 5 for the all column and 7 for others. The page size is rowsPerPage
   * * rowSize: 3 * 5 = 15 or 3 * 7 = 21.
   */
  int rowSize = 5; // 每个栏目每行显示的视频数
  int rowsPerPage = 3;// 每页显示的行数
  int page = 1;
  /**
   * Only page 1 consults the cache, and only while this is true. onClick clears it after a menu
   * edit.
   */
  boolean useCache = true;
  int total; // 当前栏目列表的总数
  /**
   * Index into loveColumns of the selected column. insertLoveColumn and removeLoveColumn shift it
   * so that it keeps pointing at the same column.
   */
  int selectedIndex = 0;  //选中index

  /**
   * Set by insertLoveColumn and removeLoveColumn. onClick saves and reloads only when it is set.
   */
  boolean menusDirty = false; // 定义栏目是否需要更新

  private String menuId; // 栏目id

  @Override
  public void onActivityCreated(@Nullable Bundle bundle) {
    super.onActivityCreated(bundle);
    // Paired with unregisterReceiver in onDestroy.
    registerBroadcast();
    videoLoader = new HttpRequester(getActivity());
    apiClient = new HttpClient();
    videoPlayRouter = new VideoDetailLauncher(getActivity());

    // menuName is matched against each menu's menu_style in findColumnsByStyle. Without it,
    // loadMenus leaves both column lists empty.
    Bundle arguments = getArguments();
    if (arguments != null) {
      menuName = arguments.getString("menuName");
      menuId = arguments.getString("menuId");
    }
    // These create leftMenuAdapter and both video adapters, which loadMenus notifies and switches
    // between.
    initRecyclerView();
    initLeftMenu();
    initRefresh();
  }

  void loadMenus() {
    try {
      // The cache key is the menu query endpoint plus the user's mobile number. saveMenus writes
      // under the same key.
      String response = apiClient.getCache("http://tv.example:8090/video/1.2.0/queryMenus"
          + WOTVApplication.getInstance().getCurrentUser().getMobile());
      // An empty cache leaves menusData unchanged. If it is still null, findColumnsByStyle returns
      // null and nothing is loaded.
      if (!TextUtils.isEmpty(response)) {
        menusData = new Gson().fromJson(response, AllMenusData.class);
      }
    } catch (Exception e) {
      Logger.error(TAG, e.toString());
    }
    if (!TextUtils.isEmpty(menuName)) {
      ArrayList<Column> columns = findColumnsByStyle(menuName);
      if (columns != null && columns.size() > 0) {
        loveColumns.clear();
        otherColumns.clear();
        for (int i = 0; i < columns.size(); i++) {
          // Clearing every flag first leaves column 0 as the only selected column.
          columns.get(i).setSelected(false);
          if (columns.get(i).isLove())
            loveColumns.add(columns.get(i));
          else
            otherColumns.add(columns.get(i));
        }
        // With no preferred columns, the left menu is refreshed empty and no content is requested.
        if (loveColumns.isEmpty()) {
          leftMenuAdapter.notifyDataSetChanged();
          return;
        }
        loveColumns.get(0).setSelected(true);
        leftMenuAdapter.notifyDataSetChanged();
        // This must run before the size is computed, because it sets rowSize. An all column
        // requests "15" videos, another kind "21".
        switchAdapter(0);
        currentColumnId = loveColumns.get(0).getColumn_id();
        loadContent("1", rowsPerPage * rowSize + "", currentColumnId);
      }
    }
  }


  private void registerBroadcast() {
    IntentFilter intentFilter = new IntentFilter(BroadcastActions.ACTION_ADD_COLUMN);
    intentFilter.addAction(BroadcastActions.ACTION_REMOVE_COLUMN);
    getActivity().registerReceiver(receiver, intentFilter);
  }

  private BroadcastReceiver receiver = new VideoReceiver(this);

  /**
   * Swaps adapters only when the column kind differs from the current adapter. Reselecting a
   * column of the same kind keeps rowSize and the adapter as they are, and an out-of-range index
   * or a null column does nothing. Both adapters share videoGroups, so rows built with the old
   * rowSize stay until the next load.
   */
  void switchAdapter(int index) {
    if (index < loveColumns.size()) {
      // 全部
      Column column = loveColumns.get(index);
      if (column != null) {
        if (column.isAll() && currentAdapter != allVideoAdapter) {
          rowSize = 5;
          currentAdapter = allVideoAdapter;
          recyclerView.setAdapter(allVideoWrapperAdapter);
        } else if (!column.isAll() && currentAdapter != videoAdapter) {
          rowSize = 7;
          currentAdapter = videoAdapter;
          recyclerView.setAdapter(videoWrapperAdapter);
        }
      }
    }
  }

  protected VideoDetailLauncher videoPlayRouter;

  /**
   * Returns the live column list of the first menu whose menu_style equals the argument, and
   * records its position in menuIndex for saveMenus. Returns null when menusData is null or no
   * menu matches.
   */
  private ArrayList<Column> findColumnsByStyle(String menuStyle) {
    if (menusData != null) {
      for (int i = 0; i < menusData.getMenus().size(); i++) {
        if (menusData.getMenus().get(i).getMenu_style().equals(menuStyle)) {
          menuIndex = i;
          return menusData.getMenus().get(i).getColumns();
        }
      }
    }
    return null;
  }

  protected void initRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    itemDecoration = new DividerItemDecoration(getActivity(), 1);
    itemDecoration.setmDivider(getResources().getDrawable(R.drawable.recycle_view_white_divider_2dp));
    initAllVideoAdapter();
    initVideoAdapter();

    // Starts on the all-video adapter with 5 per row, matching the all branch of switchAdapter.
    rowSize = 5;
    currentAdapter = allVideoAdapter;
    recyclerView.setAdapter(allVideoWrapperAdapter);
  }

  protected void initVideoAdapter() {
    // Both video adapters are built over the same videoGroups list, so showContent fills whichever
    // one is current.
    videoAdapter = new VideoListAdapter(getActivity(), R.layout.list_item_video_page_v2, videoGroups);
    videoAdapter.setItemClickListener(new VideoItemClickListener(this));
    videoWrapperAdapter = new AlphaInAnimationAdapter(videoAdapter);
    // With setFirstOnly(false), items fade in every time they are bound, not only the first time.
    videoWrapperAdapter.setFirstOnly(false);
    videoWrapperAdapter.setDuration(animationDuration);
    videoWrapperAdapter.setInterpolator(new OvershootInterpolator(1f));
  }

  protected void initAllVideoAdapter() {
    allVideoAdapter = new AllVideoAdapter(getActivity(), R.layout.all_video_recycle_view_item, videoGroups);
    allVideoAdapter.setItemClickListener(new VideoItemClickListener(this));
    allVideoWrapperAdapter = new AlphaInAnimationAdapter(allVideoAdapter);
    allVideoWrapperAdapter.setFirstOnly(false);
    allVideoWrapperAdapter.setDuration(animationDuration);
    allVideoWrapperAdapter.setInterpolator(new OvershootInterpolator(1f));
  }

  private void initLeftMenu() {
    leftMenuAdapter = new ColumnAdapter2(getActivity(), R.layout.list_item_left_menu, loveColumns);
    leftMenuAdapter.setOnItemClickListener(new LeftMenuItemClickListener(this));
    DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1);
    decoration.setFootDivider(true);
    decoration.setmDivider(getResources().getDrawable(R.drawable.icon_left_menu_divide));
    leftMenuView.addItemDecoration(decoration);
    leftMenuView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // Allows dragging up and down; swipe directions are 0, so there is no swipe.
    ItemTouchHelper.Callback callback = new LeftMenuTouchCallback(this, ItemTouchHelper.DOWN |
        ItemTouchHelper.UP, 0);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(leftMenuView);
    leftMenuView.setAdapter(leftMenuAdapter);
    addButtonLogo.setImageResource(R.drawable.icon_zidingyi);
    addButtonText.setText(getActivity().getResources().getString(R.string.edit));
    addButton.setOnClickListener(this);
  }

  /**
   * Matches by column_id rather than by object identity. Returns the first match, or -1 if there
   * is none.
   */
  private int indexOfColumn(ArrayList<Column> list, Column column) {
    for (int i = 0; i < list.size(); i++) {
      if (column.getColumn_id().equals(list.get(i).getColumn_id())) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Moves the column with the same id from otherColumns into loveColumns at position, and does
   * nothing if no such column is in otherColumns. position must lie in 0..loveColumns.size(), or
   * ArrayList.add throws. Example: with selectedIndex 2, inserting at 1 pushes the selected column
   * to 3, so selectedIndex becomes 3; inserting at 4 leaves it at 2.
   */
  void insertLoveColumn(int position, Column column) {
    if (column != null) {
      int i = indexOfColumn(otherColumns, column);

      if (i != -1) {
        otherColumns.get(i).setLove(true);
        loveColumns.add(position, otherColumns.get(i));
        if (loveColumns.size() == 1) {
          // The list was empty: the inserted column becomes the selected one.
          selectedIndex = 0;
          loveColumns.get(0).setSelected(true);
          switchAdapter(0);
          currentColumnId = loveColumns.get(0).getColumn_id();
        } else if (position <= selectedIndex) {
          selectedIndex += 1;
        }
        // i still indexes otherColumns correctly, because only loveColumns changed above.
        otherColumns.remove(i);
        leftMenuAdapter.notifyItemInserted(position);
        if (!menusDirty)
          menusDirty = true;
      }
    }
  }

  /**
   * Moves the matching column back to otherColumns and keeps the selection valid. Example: with
   * [A,B,C] and C selected (2), removing A gives [B,C] and selectedIndex 1, still C. Removing the
   * selected column moves the selection to index 0.
   */
  void removeLoveColumn(Column column) {
    if (column != null) {
      int i = indexOfColumn(loveColumns, column);
      if (i != -1) {
        loveColumns.get(i).setLove(false);
        otherColumns.add(loveColumns.get(i));
        Column removed = loveColumns.remove(i);
        if (selectedIndex == i) {
          // The removed column now lives in otherColumns, so it must not stay flagged as selected.
          removed.setSelected(false);
          selectedIndex = 0;
          if (!loveColumns.isEmpty()) {
            loveColumns.get(0).setSelected(true);
            switchAdapter(0);
          }
        } else if (i < selectedIndex) {
          selectedIndex -= 1;
        }
        // currentColumnId follows the selected column. Its content is reloaded only when onClick
        // leaves edit mode.
        if (!loveColumns.isEmpty())
          currentColumnId = loveColumns.get(selectedIndex).getColumn_id();
        leftMenuAdapter.notifyItemRemoved(i);
        if (!menusDirty)
          menusDirty = true;
      }
    }
  }

  /**
   * Rewrites the chosen menu's columns as otherColumns followed by loveColumns, which keeps the
   * order of the preferred columns. It then caches the whole menusData under the key loadMenus
   * reads. It depends on menusData being loaded and on menuIndex having been set by
   * findColumnsByStyle.
   */
  private void saveMenus() {
    menusData.getMenus().get(menuIndex).getColumns().clear();
    ArrayList<Column> columns = new ArrayList<>();
    columns.addAll(otherColumns);
    columns.addAll(loveColumns);
    menusData.getMenus().get(menuIndex).getColumns().addAll(columns);
    String json = new Gson().toJson(menusData);
    apiClient.saveCache("http://tv.example:8090/video/1.2.0/queryMenus" + WOTVApplication.getInstance().getCurrentUser().getMobile(), json);
  }

  /**
   * 上拉和下拉刷新
   */
  private void initRefresh() {
    // Enables pull-up load-more in addition to pull-down refresh. Both are handled by
    // RefreshListener.
    refreshLayout.setLoadMore(true);
    refreshLayout.setIsOverLay(true);
    refreshLayout.setMaterialRefreshListener(new RefreshListener(this));
  }

  /**
   * Loads a page of the column's content; the first page is taken from the cache when allowed.
   *
   * @param newPage
   * @param size
   * @param currentColumnId
   ***/
  final void loadContent(String newPage, String size, String currentColumnId) {
    // 优先取缓存数据
    if (newPage.equals("1")) {
      // On page 1, when useCache is false or the cache has nothing usable, the content is
      // requested from the network. Later pages always go to the network.
      if (!useCache || !loadCachedContent(currentColumnId)) {
        requestContent(newPage, size, currentColumnId);
      }
    } else {
      requestContent(newPage, size, currentColumnId);
    }
  }

  /**
   * Turns one page of results into rows. Page 1 also writes the page to the cache under the key
   * that loadCachedContent reads.
   */
  void showContent(String newPage, String currentColumnId, TVVideoDatas videoDatas) {
    if (videoDatas != null) {
      total = videoDatas.getTotal();
      if (ListUtils.isNotEmpty(videoDatas.getContent())) {
        emptyView.setVisibility(View.GONE);
        // Page 1 replaces the rows. Other pages append.
        if ("1".equals(newPage)) {
          videoGroups.clear();
        }
        // 每rowSize个视频分为一行
        for (int i = 0; i < videoDatas.getContent().size(); i++) {
          // Rows restart for each page, so a padded last row from an earlier page is never filled.
          // Example: with rowSize 5, 12 videos make rows of 5, 5 and 2.
          if (i % rowSize == 0) {
            videoGroups.add(new VideoGroup());
          }
          videoGroups.get(videoGroups.size() - 1).getVideos().add(videoDatas.getContent().get(i));
        }
        // 补齐数据
        VideoGroup lastGroup = videoGroups.get(videoGroups.size() - 1);
        // Pads the last row with blank TVVideo items up to rowSize, so the 2-video row above gets
        // 3 blanks.
        while (lastGroup.getVideos().size() < rowSize) {
          lastGroup.getVideos().add(new TVVideo());
        }
        // Notify failures are only logged, so the page 1 cache write below still happens.
        try {
          if ("1".equals(newPage)) {
            currentAdapter.notifyDataSetChanged();
          } else {
            if (videoGroups.size() > 2) {
              // Rows added by this page, rounded up: 12 / 5 = 2, remainder 2 > 0, so 3. The
              // insertion starts at videoGroups.size() - 3.
              int count = videoDatas.getContent().size() / rowSize;
              if (videoDatas.getContent().size() % rowSize > 0)
                count += 1;
              currentAdapter.notifyItemRangeInserted(videoGroups.size() - count, count);
            } else {
              currentAdapter.notifyDataSetChanged();
            }
          }
        } catch (Exception e) {
          Logger.error(TAG, e.toString());
        }
        if (newPage.equals("1")) {
          String json = new Gson().toJson(videoDatas);
          apiClient.saveCache("http://tv.example:8090/video/1.2.0/queryColumnContent" + currentColumnId, json);
        }
      } else if (videoGroups.size() == 0) {
        showEmpty();
      }
    } else {
      showEmpty();
    }
  }

  /**
   * purpose:load the cached first page of the column and show it.
   *
   * @param currentColumnId
   * @return true if cached content was shown
   ***/
  private boolean loadCachedContent(String currentColumnId) {
    // 优先取缓存数据
    try {
      String response = apiClient.getCache("http://tv.example:8090/video/1.2.0/queryColumnContent" + currentColumnId);
      // Gson returns null for a null or empty string, which gives false. A null content list
      // throws, and the exception is recorded and also gives false.
      TVVideoDatas datas = new Gson().fromJson(response, TVVideoDatas.class);
      if (datas != null && datas.getContent().size() > 0) {
        showContent("1", currentColumnId, datas);
        return true;
      }
    } catch (Exception e) {
      CrashHandler.getInstance().recordException(TAG, e);
    }
    return false;
  }

  /**
   * purpose:request http.show data if success
   *
   * @param newPage
   * @param size
   * @param currentColumnId
   ***/
  public void requestContent(String newPage, String size, String currentColumnId) {
    // keys[i] pairs with values[i] as request parameters.
    final String[] keys = new String[]{"page", "size", "column_id", "mobile"};
    final String[] values = new String[]{newPage, size, currentColumnId, WOTVApplication.getInstance().getCurrentUser().getMobile()};
    try {
      videoLoader.request("http://tv.example:8090/video/1.2.0/queryColumnContent", keys, values, true, new ContentRequestCallback(this,newPage,currentColumnId));
    } catch (Exception e) {
      // Only exceptions thrown while sending the request show the empty view here.
      emptyView.setVisibility(View.VISIBLE);
      CrashHandler.getInstance().recordException(TAG, e);
    }
  }

  private void showEmpty() {
    videoGroups.clear();
    emptyView.setVisibility(View.VISIBLE);
    // Refreshes only the current adapter, which shares the now-empty videoGroups.
    currentAdapter.notifyDataSetChanged();
  }

  protected void playVideo(TVVideo video) {
    // Plays only when the video has a cid and a column is selected. The launcher receives the
    // fragment's menuName and menuId, not the column.
    if (!(TextUtils.isEmpty(video.getCid()) || TextUtils.isEmpty(currentColumnId))) {
      videoPlayRouter.openByGoToWhere(menuName, video, menuId);
    }
  }

  @Override
  public void onDestroy() {
    getActivity().unregisterReceiver(receiver);
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.add_btn:
        // 点击编辑按钮
        leftMenuAdapter.setEditMode(!leftMenuAdapter.isEditMode());
        Intent intent = new Intent();
        intent.setAction(BroadcastActions.ACTION_MENU_EDIT);
        intent.putExtra("menuName", menuName);
        intent.putExtra("isFinished", !leftMenuAdapter.isEditMode());
        getActivity().sendBroadcast(intent);
        if (leftMenuAdapter.isEditMode()) {
          addButtonLogo.setImageResource(R.drawable.icon_wancheng);
          addButtonText.setText(getActivity().getResources().getString(R.string.finish));
        } else {
          addButtonLogo.setImageResource(R.drawable.icon_zidingyi);
          addButtonText.setText(getActivity().getResources().getString(R.string.edit));
          if (menusDirty) {
            // 保存信息
            saveMenus();
            //刷新列表
            page = 1;
            useCache = false;
            // No request is made when no preferred columns remain.
            if (ListUtils.isNotEmpty(loveColumns)) {
              loadContent("" + page, rowsPerPage * rowSize + "", currentColumnId);
            }
            menusDirty = false;
          }
        }
        // Rebinds every left-menu item so each one reflects the new edit mode.
        leftMenuAdapter.notifyItemRangeChanged(0, loveColumns.size());
        break;
      default:
        break;
    }
  }
}
