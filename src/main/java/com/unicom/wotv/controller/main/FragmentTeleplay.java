/*
 * Shows the drama section as a left menu of columns, fetched from a column-list endpoint, beside a
 * paged list of series groups for the chosen column. onActivityCreated builds the adapter and the
 * pull-to-refresh layout and then requests the columns; the replies go to callback objects that
 * are handed this fragment. A tap on a menu entry moves the highlight, resets paging to page 1 and
 * requests that column's series. A tap on a list item opens the detail activity with the item's
 * content id and the current column's id. The fragment and those callbacks share leftMenuItems,
 * items, selectedPosition and the paging fields.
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
public class FragmentTeleplay extends WOTVBaseFragment
        implements TeleplayAdapter.TeleplayItemListener {
    private final String logTag = FragmentTeleplay.class.getSimpleName();
    private ApiClient requester;

    @ViewInject(R.id.teleplay_left_menu_rootview)
    private LinearLayout leftMenuRoot;
    /**
     * One inflated row per leftMenuItems entry, at the same index; selectLeftMenu indexes into it,
     * so buildLeftMenu must have run before any menu tap.
     */
    private View[] leftMenuItemViews;
    @ViewInject(R.id.teleplay_listview)
    private ListView listView;
    @ViewInject(R.id.video_data_errer_default_layout)
    View errorLayout;

    /**
     * Has no initializer, so it must be assigned before buildLeftMenu, a menu tap or onItemClick
     * reads it.
     */
    List<LeftMenuItem> leftMenuItems;
    TeleplayAdapter adapter;
    /**
     * The list the adapter was built over; onItemClick's group index points into it.
     */
    List<TeleplayGroup> items;
    @ViewInject(R.id.teleplay_refresh_view)
    MaterialRefreshLayout refreshLayout;

    /**
     * Index of the highlighted menu row. It starts at 0 because buildLeftMenu draws entry 0 as
     * selected.
     */
    private int selectedMenuIndex = 0;
    /**
     * Column whose data was last requested; onItemClick reads it to fill in the column id.
     */
    int selectedPosition = 0;

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A re-created view rebuilds the menu with entry 0 highlighted, so the selection restarts
        // there too.
        selectedMenuIndex = 0;
        selectedPosition = 0;
        requester = new ApiClient<>(getActivity());
        setupAdapter();
        setupRefresh();
        loadColumns();
    }

    /**
     * Creates the backing list and an adapter over it, and registers this fragment for item taps.
     */
    private void setupAdapter() {
        items = new ArrayList<TeleplayGroup>();
        adapter = new TeleplayAdapter(getActivity(), items);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Inflates one row per menu entry. Entry 0 gets its selected icon and blue text, to match
     * selectedMenuIndex 0, and the others get their unselected icon with the layout's default text
     * colour. An empty icon URL skips the load and leaves the layout's own image. An empty menu
     * gives a zero-length array and adds no rows.
     */
    final void buildLeftMenu() {
        leftMenuItemViews = new View[leftMenuItems.size()];
        for (int i = 0; i < leftMenuItems.size(); i++) {
            leftMenuItemViews[i] = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_left_menu, null);
            ImageView logoImageView = (ImageView)leftMenuItemViews[i].findViewById(R.id.left_menu_item_logo_iv);
            TextView textView = (TextView)leftMenuItemViews[i].findViewById(R.id.left_menu_item_name_tv);
            if (i == 0) {
                if (!TextUtils.isEmpty(leftMenuItems.get(i).getSelectedUrl())) {
                    ImageLoader.display(leftMenuItems.get(i).getSelectedUrl(), logoImageView);
                }
                textView.setText(leftMenuItems.get(i).getTypeName());
                textView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
            } else {
                if (!TextUtils.isEmpty(leftMenuItems.get(i).getUnselectedUrl())) {
                    ImageLoader.display(leftMenuItems.get(i).getUnselectedUrl(), logoImageView);
                }
                textView.setText(leftMenuItems.get(i).getTypeName());
            }

            leftMenuRoot.addView(leftMenuItemViews[i]);
            // Each listener holds its own i, so a tap reports the row's index and not the loop's
            // final value.
            leftMenuItemViews[i].setOnClickListener(new LeftMenuClickListener(i));
        }
    }

    @Override
    public void onItemClick(int index, int childIndex) {
        // index selects the group and childIndex selects the series within its teleplay list. The
        // column id comes from selectedPosition, so after tapping menu entry 2 the extra is entry
        // 2's type id.
        Intent intent = new Intent(getActivity(),VideoDetailsTeleplayPartActivityV2.class);
        intent.putExtra("title", "追剧");
        intent.putExtra("contentId", items.get(index).getTeleplays().get(childIndex).getCid());
        intent.putExtra("columnid", leftMenuItems.get(selectedPosition).getTypeId());
        getActivity().startActivity(intent);
    }

    private class LeftMenuClickListener implements View.OnClickListener {
        int position = 0;
        LeftMenuClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectLeftMenu(position);
            selectedPosition = position;
            // Restarts paging: pageIndex + "" and pageSize + "" send "1" and "7" as strings.
            pageIndex = 1;
            firstLoad = false;
            loadSeriesList(pageIndex + "", pageSize + "", leftMenuItems.get(selectedPosition).getTypeId());
        }
    }

    // Highlights the newly chosen menu entry and resets the previously selected one
    private void selectLeftMenu(int position) {
        // A tap on the already highlighted entry changes no styling, but the listener still
        // reloads page 1 of that column.
        if (position == selectedMenuIndex) {
            return;
        }
        // Restyles the new entry first, with its selected icon and blue text.
        ImageView logoImageView = (ImageView)leftMenuItemViews[position].findViewById(R.id.left_menu_item_logo_iv);
        TextView textView = (TextView)leftMenuItemViews[position].findViewById(R.id.left_menu_item_name_tv);
        if (!TextUtils.isEmpty(leftMenuItems.get(position).getSelectedUrl())) {
            ImageLoader.display(leftMenuItems.get(position).getSelectedUrl(), logoImageView);
        }
        textView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));

        // Then returns the old entry to its unselected icon and white text; selectedMenuIndex
        // still holds the old index here.
        logoImageView = (ImageView)leftMenuItemViews[selectedMenuIndex].findViewById(R.id.left_menu_item_logo_iv);
        textView = (TextView)leftMenuItemViews[selectedMenuIndex].findViewById(R.id.left_menu_item_name_tv);
        if (!TextUtils.isEmpty(leftMenuItems.get(selectedMenuIndex).getUnselectedUrl())) {
            ImageLoader.display(leftMenuItems.get(selectedMenuIndex).getUnselectedUrl(), logoImageView);
        }
        textView.setTextColor(getActivity().getResources().getColor(R.color.common_white));

        // Updated last because the lines above need the previous index.
        selectedMenuIndex = position;
    }

    final int pageSize = 7;
    int pageIndex;
    int pageCount;
    private void setupRefresh() {
        // Enables pull-up loading as well as pull-down refresh; the listener is given this
        // fragment.
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new TeleplayRefreshListener(this));
    }

    private void loadColumns() {
        // URLEncoder.encode declares a checked encoding exception. The catch only prints it, so no
        // menu appears and the error layout stays unchanged.
        try {
            String[] keys = new String[]{"oneLevelColumnName"};
            String[] values = new String[]{URLEncoder.encode("追剧", "UTF-8")};
            requester.request("http://203.0.113.10:8090/wovideo/1.1.2/columnList", keys, values, new TeleplayColumnCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSeries(String pageIndex, String size) {
        String[] keys = new String[]{"pageIndex", "size", "columnid"};
        String[] values = new String[]{pageIndex, size, "20160308145534"};
        try {
            requester.request("http://203.0.113.10:8090/wovideo/1.1.2/series", keys, values, true, new TeleplaySeriesListCallback(this));
        } catch (Exception e) {
            errorLayout.setVisibility(View.VISIBLE);
            AppLogger.getInstance().log(logTag, e);
        }
    }

    /**
     * keys and values are paired by position, so both arrays must keep the same length and order.
     * If issuing the request throws, the error layout is shown and the exception is logged.
     * Replies go to TeleplaySeriesListCallback.
     */
    void loadSeriesList(String pageIndex, String size, String columnId) {
        String[] keys = new String[]{"pageIndex", "size", "columnid"};
        String[] values = new String[]{pageIndex, size, columnId};
        try {
            requester.request("http://203.0.113.10:8090/wovideo/1.1.2/seriesList", keys, values, true, new TeleplaySeriesListCallback(this));
        } catch (Exception e) {
            errorLayout.setVisibility(View.VISIBLE);
            AppLogger.getInstance().log(logTag, e);
        }
    }

    private boolean visibleToUser;
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (!isVisibleToUser) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        // The flag starts false, so the first resume calls refreshData. Later resumes skip it only
        // while the last onHiddenChanged reported hidden.
        super.onResume();
        if (!visibleToUser)
            refreshData();
    }

    boolean firstLoad=true;
    private void refreshData() {
    }


    /**
     * Empties the list in place, shows the error layout and tells the adapter, which was built
     * over this same list, to redraw.
     */
    final void clearList() {
        items.clear();
        errorLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

}
