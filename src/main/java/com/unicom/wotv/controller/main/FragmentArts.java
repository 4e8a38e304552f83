/*
 * Shows the variety-show section as a left menu of server columns beside a list of series. On
 * activity creation it sets up the list adapter and pull-to-refresh with load-more, then requests
 * the column list. Tapping a menu row highlights it, records it in selectedMenuIndex and requests
 * page 1 of that column's series. Tapping a series item opens the detail screen.
 */
package com.unicom.wotv.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.TeleplayAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.TeleplayGroup;
import com.unicom.wotv.bean.network.LeftMenuItem;
import com.unicom.wotv.http.ApiClient;
import com.unicom.wotv.utils.AppLogger;
import com.unicom.wotv.utils.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_teleplay)
public class FragmentArts extends WOTVBaseFragment implements TeleplayAdapter.TeleplayItemListener {

    private final String tag = FragmentArts.class.getSimpleName();

    @ViewInject(R.id.teleplay_refresh_view)
    MaterialRefreshLayout refreshLayout;

    @ViewInject(R.id.teleplay_listview)
    private ListView teleplayListView;

    List<TeleplayGroup> teleplayList;
    TeleplayAdapter teleplayAdapter;

    // 左侧菜单选项
    List<LeftMenuItem> menuItems;

    @ViewInject(R.id.teleplay_left_menu_rootview)
    private LinearLayout leftMenuLayout;

    private ApiClient httpClient;

    /**
     * One inflated row per menu entry, in the same order as menuItems, so selectMenu can restyle
     * rows by position.
     */
    private View[] menuItemViews;

    private boolean isUserVisible;

    /**
     * Column whose series are requested and whose type id is passed to the detail screen; the
     * click listener updates it.
     */
    int selectedMenuIndex = 0;

    /**
     * Row currently drawn highlighted, changed only by selectMenu; it starts at 0 to match row 0
     * highlighted in initLeftMenu.
     */
    private int currentMenuIndex = 0;

    int lastLoadedPage;

    final int pageSize = 7;

    int pageIndex;

    boolean isFirstLoad = true;

    @ViewInject(R.id.video_data_errer_default_layout)
    View errorLayout;

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        httpClient = new ApiClient<>(getActivity());
        initAdapter();
        initRefresh();
        // The column request is the last step, after the list and the refresh listener are in
        // place.
        loadColumns();
    }

    private void initAdapter() {
        teleplayList = new ArrayList<>();
        teleplayAdapter = new TeleplayAdapter(getActivity(), teleplayList);
        teleplayAdapter.setItemListener(this);
        teleplayListView.setAdapter(teleplayAdapter);
    }

    final void initLeftMenu() {
        // Precondition: menuItems must be non-null, because the array is sized from it; an empty
        // list adds no rows.
        menuItemViews = new View[menuItems.size()];
        for (int i = 0; i < menuItems.size(); i++) {
            menuItemViews[i]= LayoutInflater.from(getActivity()).inflate(R.layout.list_item_left_menu, null);
            ImageView logoView = (ImageView) menuItemViews[i].findViewById(R.id.left_menu_item_logo_iv);
            TextView nameView = (TextView) menuItemViews[i].findViewById(R.id.left_menu_item_name_tv);
            // Row 0 starts with its selected logo and blue text, and the other rows get their
            // unselected logo. A blank URL leaves the logo view as inflated.
            if (i == 0) {
                if (!TextUtils.isEmpty(menuItems.get(i).getSelectedUrl())) {
                    ImageLoader.display(menuItems.get(i).getSelectedUrl(), logoView);
                }
                nameView.setText(menuItems.get(i).getTypeName());
                nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
            }
            else {
                if (!TextUtils.isEmpty(menuItems.get(i).getUnselectedUrl())) {
                    ImageLoader.display(menuItems.get(i).getUnselectedUrl(), logoView);
                }
                nameView.setText(menuItems.get(i).getTypeName());
            }
            leftMenuLayout.addView(menuItemViews[i]);
            menuItemViews[i].setOnClickListener(new ArtsMenuClickListener(i));
        }
    }

    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        Intent intent = new Intent(getActivity(), VideoDetailsTeleplayPartActivityV2.class);
        intent.putExtra("title", "综艺");
        intent.putExtra("contentId", teleplayList.get(groupPosition).getItems().get(childPosition).getCid());
        intent.putExtra("columnid", menuItems.get(selectedMenuIndex).getTypeId());
        getActivity().startActivity(intent);
    }

    private class ArtsMenuClickListener implements View.OnClickListener {
        int index;
        ArtsMenuClickListener(int index) {
            this.index = index;
        }
        @Override
        public void onClick(View view) {
            selectMenu(index);
            selectedMenuIndex = index;
            pageIndex = 1;
            isFirstLoad = false;
            // Example: tapping row 2 sends pageIndex "1", size "7" and the type id of entry 2.
            loadSeries(pageIndex + "", pageSize + "", menuItems.get(selectedMenuIndex).getTypeId());
        }
    }

    private void selectMenu(int index) {
        if (index == currentMenuIndex) {
            return;
        }
        // Example: with row 0 highlighted and row 2 tapped, row 2 gets its selected URL and blue
        // text, row 0 gets its unselected URL and white text, and currentMenuIndex becomes 2.
        ImageView logoView = (ImageView) menuItemViews[index].findViewById(R.id.left_menu_item_logo_iv);
        TextView nameView = (TextView) menuItemViews[index].findViewById(R.id.left_menu_item_name_tv);
        if (!TextUtils.isEmpty(menuItems.get(index).getSelectedUrl())) {
            ImageLoader.display(menuItems.get(index).getSelectedUrl(), logoView);
        }
        nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
        ImageView oldLogoView = (ImageView) menuItemViews[currentMenuIndex].findViewById(R.id.left_menu_item_logo_iv);
        TextView oldNameView = (TextView) menuItemViews[currentMenuIndex].findViewById(R.id.left_menu_item_name_tv);
        if (!TextUtils.isEmpty(menuItems.get(currentMenuIndex).getUnselectedUrl())) {
            ImageLoader.display(menuItems.get(currentMenuIndex).getUnselectedUrl(), oldLogoView);
        }
        oldNameView.setTextColor(getActivity().getResources().getColor(R.color.common_white));
        currentMenuIndex = index;
    }

    private void initRefresh() {
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new ArtsRefreshListener(this));
    }

    /**
     * 加载左侧菜单
     */
    private void loadColumns() {
        try {
            String[] keys = {"oneLevelColumnName"};
            // The column name is URL-encoded as UTF-8 before it is sent as oneLevelColumnName, and
            // encode declares a checked exception.
            String[] values = {URLEncoder.encode("综艺", "UTF-8")};
            httpClient.request("http://203.0.113.1:8090/wovideo/1.1.2/columnList", keys, values, new TeleplayColumnCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void loadSeries(String pageIndex, String size, String columnId) {
        // The keys and values arrays pair up by position, so each value must stay at the same
        // index as its key.
        String[] keys = {"pageIndex", "size", "columnid"};
        String[] values = {pageIndex, size, columnId};
        try {
            httpClient.request("http://203.0.113.1:8090/wovideo/1.1.2/seriesList", keys, values, true, new TeleplaySeriesListCallback(this));
        } catch (Exception e) {
            // Only an exception thrown while sending reaches this branch, which shows the error
            // layout and logs the exception.
            errorLayout.setVisibility(View.VISIBLE);
            AppLogger.getInstance().error(tag, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check runs only while the flag last stored by onHiddenChanged is false, and the flag
        // starts false.
        if (!isUserVisible) {
            loadDataIfNeeded();
        }
    }

    @Override
    public void onHiddenChanged(boolean isUserVisible) {
        super.onHiddenChanged(isUserVisible);

        // Stores the framework's hidden flag under this name so that onResume repeats the same
        // check.
        this.isUserVisible = isUserVisible;
        if (!isUserVisible) {
            loadDataIfNeeded();
        }
    }
    private void loadDataIfNeeded() {
    }
}
