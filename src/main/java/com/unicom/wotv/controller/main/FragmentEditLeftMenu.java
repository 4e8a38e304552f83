/*
 * Shows the columns of one named menu as a horizontal, editable list and keeps each column's love
 * flag in sync with other screens by broadcast. loadMenu reads the menu JSON from a local cache
 * with JsonCacheDao, parses it with Gson, and fills columns, which ColumnAdapter displays
 * directly. Tapping a column flips its love flag, broadcasts an add or remove action, and redraws
 * that row. columnReceiver applies status updates that carry the same menuName. onActivityCreated
 * must run initMenu before loadMenu, because the refresh message loadMenu sends calls
 * editMenuAdapter, which initMenu creates.
 */
package com.unicom.wotv.controller.main;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.ColumnAdapter;
import com.unicom.wotv.adapter.RankingColumnAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.db.LeftMenuItem;
import com.unicom.wotv.bean.network.AllMenusData;
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.bean.network.Menu;
import com.unicom.wotv.bean.network.RankingColumn;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.AppConstants;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_edit_left_menu)
public class FragmentEditLeftMenu extends WOTVBaseFragment implements View.OnClickListener {

    @ViewInject(R.id.recommend)
    private TextView recommendTab;
    @ViewInject(R.id.ranking)
    private TextView rankingTab;
    @ViewInject(R.id.recommend_menu)
    private RecyclerView recommendMenuList;

    @ViewInject(R.id.ranking_menu)
    private RecyclerView rankingMenuList;

    @ViewInject(R.id.edit_menu_view)
    private FrameLayout editMenuView;
    @ViewInject(R.id.recommend_menu_view)
    private RelativeLayout recommendMenuView;
    private HttpRequester dataLoader;
    /**
     * Wraps the columns list itself, so changes made to columns in place show after a notify call.
     */
    private ColumnAdapter editMenuAdapter;
    private RankingColumnAdapter columnAdapter;
    /**
     * Rebuilt by loadMenu on each call; it holds only columns whose isAll() is false.
     */
    private ArrayList<Column> columns = new ArrayList<>();//可编辑菜单列表
    private List<Column> columnList = new ArrayList<>();
    private boolean menuVisible = true;
    private boolean menuExpanded = false;
    private AllMenusData allMenusData;
    /**
     * Cache lookup keyed by request URL; it is read only, never fetched from the network here.
     */
    private JsonCacheDao httpClient;
    /**
     * Starts as "" so the equals call in columnReceiver is valid before loadMenu runs; loadMenu
     * replaces it, and outgoing broadcasts carry it.
     */
    private String menuName = "";

    //刷新菜单列表
    private Handler refreshHandler = new Handler() {
        // what 0 redraws the editable column list and what 1 redraws the ranking list; any other
        // code is ignored.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    editMenuAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    columnAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };
    private String tag = "FragmentEditLeftMenu";

    /**
     * 查询列表中column的对应位置
     */
    private int indexOfColumn(ArrayList<Column> columns, Column column) {
        try {
            if (column != null) {
                String columnId = column.getColumn_id();
                for (int i = 0; i < columns.size(); i++) {
                    String id = columns.get(i).getColumn_id();
                    if (!TextUtils.isEmpty(id) && id.equals(columnId)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }
        return -1;
    }

    /**
     * Copies only the love flag into the instance held in columns, then redraws that single row;
     * matching is by id, not by object identity.
     */
    private void updateColumn(Column column) {
        int index = indexOfColumn(columns, column);
        if (index > -1 && columns.size() > index) {
            columns.get(index).setLove(column.isLove());
            editMenuAdapter.notifyItemChanged(index);
        }
    }

    //colunn状态更新的广播
    private BroadcastReceiver columnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Column column = (Column) intent.getSerializableExtra("column");
            // This local menuName hides the field, which is why the field is read below as
            // FragmentEditLeftMenu.this.menuName.
            String menuName = intent.getStringExtra("menuName");
            if (action.equals(AppConstants.ACTION_UPDATE_COLUMN_STATUS)) {
                // An update is applied only when it targets the menu this fragment currently
                // shows.
                if (column != null && FragmentEditLeftMenu.this.menuName.equals(menuName)) {
                    updateColumn(column);
                }
            }
        }
    };

    /**
     * 注册colunn状态更新的广播
     */
    private void registerColumnReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.ACTION_UPDATE_COLUMN_STATUS);
        getActivity().registerReceiver(columnReceiver, filter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataLoader = new HttpRequester(getActivity());
        httpClient = new JsonCacheDao();
        initMenu();
    }

    /**
     * 初始化菜单
     */
    private void initMenu() {
        recommendTab.setOnClickListener(this);
        rankingTab.setOnClickListener(this);

        editMenuView.setOnClickListener(this);
        registerColumnReceiver();
        editMenuAdapter = new ColumnAdapter(getActivity(), R.layout.edit_menu_item_layout, columns);
        editMenuAdapter.setColumnClickListener(new ColumnAdapter.ColumnClickListener() {
            @Override
            public void onColumnClick(int position) {
                Intent intent = new Intent();
                Column column = columns.get(position);
                if (!column.isLove()) {
                    intent.setAction(AppConstants.ACTION_ADD_LEFT_MENU);
                    column.setLove(true);
                    intent.putExtra("position", position + 1);
                } else {
                    intent.setAction(AppConstants.ACTION_REMOVE_LEFT_MENU);
                    column.setLove(false);
                }
                intent.putExtra("column", column);
                intent.putExtra("menuName", menuName);
                getActivity().sendBroadcast(intent);
                updateColumn(column);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendMenuList.setLayoutManager(manager);
        recommendMenuList.setAdapter(editMenuAdapter);
    }

    @Override
    public void onClick(View view) {
        // Clicks on both tabs and on editMenuView arrive here; every view id falls to the default
        // branch, which returns.
        switch (view.getId()) {
            default:
                return;
        }
    }


    /**
     * 切换到榜单页面
     */
    private void switchToRanking() {
        int distance = 0 - recommendMenuView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(recommendMenuView, "translationY", 0, distance);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        animator.start();
        int originalY = rankingMenuList.getHeight();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rankingMenuList, "translationY", originalY, 0);
        animator2.setDuration(800);
        animator2.start();
    }

    /**
     * 切换到推荐页面
     */
    private void switchToRecommend() {
        int distance = 0 - recommendMenuView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(recommendMenuView, "translationY", distance, 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1000);
        animator.start();
        int originalY = rankingMenuList.getHeight();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rankingMenuList, "translationY", 0, originalY);
        animator2.setDuration(800);
        animator2.start();

    }

    /**
     * 加载栏目
     */
    public void loadMenu(String menuName) {
        this.menuName = menuName;
        // Cleared before anything else, so an empty menuName or a failed lookup leaves an empty
        // list.
        columns.clear();
        try {
            // The cache key is this base path with the current user's mobile number appended
            // directly.
            String queryMenuUrl = "http://portal.example:8090/wovideo/2.1.0/queryMenus"
                    + WOTVApplication.getInstance().getCurrentUser().getMobile();
            String result = httpClient.getValue(queryMenuUrl);
            // allMenusData is replaced only when the cache holds text. An empty result keeps the
            // previous data, and a parse failure is logged and also keeps it.
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                allMenusData = gson.fromJson(result, AllMenusData.class);
            }

        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }
        if (!TextUtils.isEmpty(menuName)) {
            // This local list hides the columnList field.
            ArrayList<Column> columnList = getColumnsByMenuName(menuName);
            if (columnList != null && columnList.size() > 0) {
                for (int i = 0; i < columnList.size(); i++) {
                    // Columns flagged isAll are left out of the editable list.
                    if (!columnList.get(i).isAll()) {
                        columns.add(columnList.get(i));
                    }
                }
            }
        }
        // The redraw is sent through refreshHandler (what 0) rather than by a direct notify call.
        refreshHandler.sendEmptyMessage(0);//刷新可编辑菜单
    }

    /**
     * Returns the columns of the first menu whose name equals menuName exactly, or null when there
     * is no data or no match.
     */
    private ArrayList<Column> getColumnsByMenuName(String menuName) {
        if (allMenusData != null) {
            ArrayList<Menu> menuList = allMenusData.getMenus();
            if (menuList != null) {
                for (int i = 0; i < menuList.size(); i++) {
                    if (menuList.get(i).getMenu_name().equals(menuName)) {
                        return menuList.get(i).getColumns();
                    }
                }
            }
        }
        return null;
    }


    /**
     * Maps each RankingColumn to a LeftMenuItem: the column name goes into both columnName and
     * typeName, the id into typeId, and the recommend image and text are copied. The list is built
     * locally in the method.
     */
    private void convertRankingColumns(ArrayList<RankingColumn> columns) {
        ArrayList<LeftMenuItem> leftMenus = new ArrayList<LeftMenuItem>();
        for (int i = 0; i < columns.size(); i++) {
            RankingColumn column = columns.get(i);
            LeftMenuItem item = new LeftMenuItem();
            item.setColumnName(column.getColumn_name());
            item.setTypeId(column.getColumn_id());
            item.setTypeName(column.getColumn_name());
            item.setRecommendImg(column.getRecommendImg());
            item.setRecommendText(column.getRecommendText());
            leftMenus.add(item);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initMenu; needs the fragment to still be attached so
        // getActivity() is not null.
        getActivity().unregisterReceiver(columnReceiver);
    }
}
