/*
 * Shows the theatre section as a left menu of columns beside a paged list of video groups for the
 * chosen column. onActivityCreated creates the request client, adapter and refresh layout and then
 * asks the column-list endpoint for the columns of one top-level column name. The column and
 * video-list replies go to callback objects that receive this fragment. A menu tap moves the
 * highlight, resets paging and requests that column's videos. An item tap opens the movie detail
 * screen using the current column's id.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.TheatreAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.VideoGroup;
import com.unicom.wotv.bean.network.LeftMenuItem;
import com.unicom.wotv.http.ApiClient;
import com.unicom.wotv.utils.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_theatre)
public class FragmentTheatre extends WOTVBaseFragment
        implements TheatreAdapter.TheatreItemListener {
    private ApiClient requester;

    @ViewInject(R.id.theatre_right_listview)
    private ListView listView;
    @ViewInject(R.id.theatre_left_menu_scrollview)
    private ScrollView leftMenuScroll;
    @ViewInject(R.id.theatre_left_menu_rootview)
    private LinearLayout leftMenuRoot;
    /**
     * Parallel to leftMenuItems by index; selectLeftMenu reads it, so it must be filled by
     * buildLeftMenu first.
     */
    private View[] leftMenuItemViews;
    @ViewInject(R.id.video_data_errer_default_layout)
    View errorLayout;

    /**
     * Starts as an empty list, so buildLeftMenu before any data arrives creates no rows.
     */
    List<LeftMenuItem> leftMenuItems = new ArrayList<LeftMenuItem>();

    TheatreAdapter adapter;
    /**
     * The adapter's data; onItemClick indexes groups and then videos within a group.
     */
    List<VideoGroup> items;
    @ViewInject(R.id.theatre_refresh_view)
    MaterialRefreshLayout refreshLayout;

    /**
     * Highlighted row index, starting at 0 to match the row buildLeftMenu draws as selected.
     */
    private int selectedIndex = 0;
    /**
     * Column whose videos were last requested; onItemClick reads it for the column id extra.
     */
    int selectedColumn;

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requester = new ApiClient<>(getActivity());
        setupAdapter();
        setupRefresh();
        loadColumns();
    }

    private void setupAdapter() {
        items = new ArrayList<VideoGroup>();
        adapter = new TheatreAdapter(getActivity(), items);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Inflates one row per entry. Entry 0 shows its selected icon and blue text and the rest show
     * unselected icons. Icon loads are skipped when a URL is empty, keeping the layout's image.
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
            leftMenuItemViews[i].setOnClickListener(new LeftMenuClickListener(i));
        }
    }

    @Override
    public void onItemClick(int index, int childIndex) {
        // index picks the group and childIndex picks the video inside it. The column id is that of
        // selectedColumn, the last tapped menu entry.
        Intent intent = new Intent(getActivity(),VideoDetailsMoviePartActivity.class);
        intent.putExtra("title","大片");
        intent.putExtra("contentId", items.get(index).getVideos().get(childIndex).getCid());
        intent.putExtra("columnid",leftMenuItems.get(selectedColumn).getTypeId());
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
            selectedColumn = position;
            // Paging restarts on every menu tap, so the request asks for page "1" with size "7".
            pageIndex = 1;
            firstLoad = false;
            loadVideos(pageIndex + "", pageSize + "", leftMenuItems.get(selectedColumn).getTypeId());
        }
    }

    // Highlights the newly chosen menu entry and resets the previously selected one
    private void selectLeftMenu(int position) {
        // Tapping the current entry leaves styling alone; the caller still reloads page 1.
        if (position == selectedIndex) {
            return;
        }
        ImageView logoImageView = (ImageView)leftMenuItemViews[position].findViewById(R.id.left_menu_item_logo_iv);
        TextView textView = (TextView)leftMenuItemViews[position].findViewById(R.id.left_menu_item_name_tv);
        if (!TextUtils.isEmpty(leftMenuItems.get(position).getSelectedUrl())) {
            ImageLoader.display(leftMenuItems.get(position).getSelectedUrl(), logoImageView);
        }
        textView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));

        // Resets the previous entry to its unselected icon and white text before selectedIndex
        // moves.
        logoImageView = (ImageView)leftMenuItemViews[selectedIndex].findViewById(R.id.left_menu_item_logo_iv);
        textView = (TextView)leftMenuItemViews[selectedIndex].findViewById(R.id.left_menu_item_name_tv);
        if (!TextUtils.isEmpty(leftMenuItems.get(selectedIndex).getUnselectedUrl())) {
            ImageLoader.display(leftMenuItems.get(selectedIndex).getUnselectedUrl(), logoImageView);
        }
        textView.setTextColor(getActivity().getResources().getColor(R.color.common_white));

        selectedIndex = position;
    }

    final int pageSize = 7;
    /**
     * Stays 0 until the first menu tap sets it to 1.
     */
    int pageIndex;
    int pageCount;

    private void setupRefresh() {
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new TheatreRefreshListener(this));
    }

    private void loadColumns() {
        try {
            String[] keys = new String[]{"oneLevelColumnName"};
            // The encoding call can throw a checked exception; the catch only prints it and no
            // error layout is shown.
            String[] values = new String[]{URLEncoder.encode("院线", "UTF-8")};
            requester.request("http://203.0.113.10:8090/wovideo/1.1.2/columnList", keys, values, new TheatreColumnCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * packageId is sent under the key "columnid". Keys and values pair by position. If issuing the
     * request throws, the error layout is shown.
     */
    void loadVideos(String pageIndex, String size, String packageId) {
        String[] keys = new String[]{"pageIndex", "size", "columnid"};
        String[] values = new String[]{pageIndex, size, packageId};
        try {
            requester.request("http://203.0.113.10:8090/wovideo/1.1.2/videoList", keys, values, true, new TheatreVideoListCallback(this));
        } catch (Exception e) {
            errorLayout.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }

    }

    private boolean visibleToUser;
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        // Android's flag means hidden, so refreshData runs when the fragment is shown again.
        super.onHiddenChanged(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (!isVisibleToUser) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        // visibleToUser is false until onHiddenChanged reports hidden, so early resumes call
        // refreshData.
        super.onResume();
        if (!visibleToUser)
            refreshData();
    }

    boolean firstLoad = true;
    private void refreshData() {
    }

    /**
     * Clears the list the adapter was built over, shows the error layout and triggers a redraw.
     */
    final void clearList() {
        items.clear();
        errorLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
}
