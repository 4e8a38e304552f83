/*
 * Shows a paged list of theatre videos, with a five-item left menu that chooses which column is
 * fetched. When the activity is created, the menu views are inflated with the first item
 * highlighted, then the list adapter and the pull-to-refresh listeners are set up. The first fetch
 * happens on the first resume or un-hide. Menu clicks, pull-to-refresh and load-more all go
 * through getMovieFromRemote, whose callbacks share mCurrentMenu, mCurrentIndex, isLoadMore and
 * mTotal with those triggers. Each response is cut into pages of seven videos, the last padded
 * with empty TVVideo objects, and these pages either replace or extend mVideoPages.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.TVVideoPageAdapterV2;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.LeftMenuItem;
import com.unicom.wotv.bean.TVVideoPage;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.bean.network.TVVideoDatas;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.TVVideoDatasCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 演出主页fragment
 */
@ContentView(R.layout.fragment_theatre)
public class FragmentTheatre extends WOTVBaseFragment {
    /**
     * One entry per left-menu item, in display order; its index is the position kept in
     * mCurrentMenu and lastPosition.
     */
    private List<LeftMenuItem> mMenuDatas;
    /**
     * Inflated menu item views, indexed the same way as mMenuDatas.
     */
    private View[] mMenuView;
    /**
     * Position whose view currently has the selected style; it starts at 0 because initMenuView
     * highlights the first item.
     */
    private int lastPosition = 0;
    @ViewInject(R.id.theatre_left_menu_scrollview)
    private ScrollView mMenuScrollView;
    @ViewInject(R.id.theatre_left_menu_rootview)
    private LinearLayout mMenuRootView;
    @ViewInject(R.id.theatre_refresh_view)
    private MaterialRefreshLayout mRefreshLayout;
    /**
     * Backing list for the adapter; every element holds exactly mPageItemSize videos, padding
     * included.
     */
    private List<TVVideoPage> mVideoPages;
    private TVVideoPageAdapterV2 mAdapter;
    /**
     * Total item count reported by the server for the current menu, used by load-more to decide
     * whether another page exists.
     */
    private int mTotal;
    @ViewInject(R.id.theatre_right_listview)
    private ListView mListView;

    public FragmentTheatre() {
    }

    @ViewInject(R.id.video_data_errer_default_layout)
    private View mEmptyDataView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMenuView();
        initView();
    }

    private void initView() {
        mVideoPages = new ArrayList<>();
        mAdapter = new TVVideoPageAdapterV2(getActivity(), mVideoPages);
        mListView.setAdapter(mAdapter);
        initListener();
    }

    private void initMenuView() {
        mMenuDatas = new ArrayList<>();
        // Each item carries a selected and an unselected icon, a label, and two identifiers that
        // are posted as request parameters when the item is picked.
        LeftMenuItem item = new LeftMenuItem(R.drawable.icon_left_menu_theatre_item_1_s,
                R.drawable.icon_left_menu_theatre_item_1_n,
                getString(R.string.wo_theatre_item_1),
                "20160308145620", "20160308145552");
        mMenuDatas.add(item);

        item = new LeftMenuItem(R.drawable.icon_left_menu_theatre_item_2_s,
                R.drawable.icon_left_menu_theatre_item_2_n,
                getString(R.string.wo_theatre_item_2),
                "20160308150922", "20160308145552");
        mMenuDatas.add(item);

        item = new LeftMenuItem(R.drawable.icon_left_menu_theatre_item_3_s,
                R.drawable.icon_left_menu_theatre_item_3_n,
                getString(R.string.wo_theatre_item_3),
                "20160308145801", "20160308145552");
        mMenuDatas.add(item);

        item = new LeftMenuItem(R.drawable.icon_left_menu_theatre_item_4_s,
                R.drawable.icon_left_menu_theatre_item_4_n,
                getString(R.string.wo_theatre_item_4),
                "20160308150957", "20160308145552");
        mMenuDatas.add(item);

        item = new LeftMenuItem(R.drawable.icon_left_menu_theatre_item_5_s,
                R.drawable.icon_left_menu_theatre_item_5_n,
                getString(R.string.wo_theatre_item_5),
                "20160514172838", "20160308145552");
        mMenuDatas.add(item);

        // One view per item, so mMenuView and mMenuDatas stay the same length.
        mMenuView = new View[mMenuDatas.size()];
        for (int i = 0; i < mMenuDatas.size(); i++) {
            mMenuView[i] = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_left_menu, null);
            ImageView logoView = (ImageView) mMenuView[i].findViewById(R.id.left_menu_item_logo_iv);
            TextView nameView = (TextView) mMenuView[i].findViewById(R.id.left_menu_item_name_tv);
            // Only the first item is drawn selected, matching lastPosition 0 and the default
            // mCurrentMenu of 0.
            if (i == 0) {
                logoView.setImageResource(mMenuDatas.get(i).getSelectedLogo());
                nameView.setText(mMenuDatas.get(i).getMenuName());
                nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
            } else {
                logoView.setImageResource(mMenuDatas.get(i).getUnselectedLogo());
                nameView.setText(mMenuDatas.get(i).getMenuName());
            }
            mMenuRootView.addView(mMenuView[i]);
            // Each listener keeps its own index so a click knows which menu item it came from.
            mMenuView[i].setOnClickListener(new LeftMenuItemClickListener(i));
        }
    }


    /**
     * Switches the list to the clicked menu: restyles the menu, resets to page 1 and fetches it as
     * a non-load-more request, so the reply replaces the current pages.
     */
    private class LeftMenuItemClickListener implements View.OnClickListener {
        int position;

        LeftMenuItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            setLeftMenuStyle(position);
            // Set before the fetch because getMovieFromRemote snapshots mCurrentMenu to recognise
            // replies that belong to an earlier menu.
            mCurrentMenu = position;
            mCurrentIndex = 1;
            isLoadMore = false;
            getMovieFromRemote("" + mCurrentIndex, "" + mPageItemSize,
                    mMenuDatas.get(mCurrentMenu).getColumnId(),
                    mMenuDatas.get(mCurrentMenu).getNav());
        }
    }

    /**
     * Moves the selected style from lastPosition to curPosition; clicking the item that is already
     * selected changes nothing.
     */
    private void setLeftMenuStyle(int curPosition) {
        if (curPosition != lastPosition) {
            //--- 更新当前选中的menu
            ImageView logoView = (ImageView) mMenuView[curPosition].findViewById(R.id.left_menu_item_logo_iv);
            TextView nameView = (TextView) mMenuView[curPosition].findViewById(R.id.left_menu_item_name_tv);
            logoView.setImageResource(mMenuDatas.get(curPosition).getSelectedLogo());
            nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
            //--- 更新上次选中的menu
            ImageView lastLogoView = (ImageView) mMenuView[lastPosition].findViewById(R.id.left_menu_item_logo_iv);
            TextView lastNameView = (TextView) mMenuView[lastPosition].findViewById(R.id.left_menu_item_name_tv);
            lastLogoView.setImageResource(mMenuDatas.get(lastPosition).getUnselectedLogo());
            lastNameView.setTextColor(getActivity().getResources().getColor(R.color.common_white));

            lastPosition = curPosition;
        }
    }

    private void initListener() {
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh fetches page 1 of the current menu, and the response
                // replaces the list.
                isLoadMore = false;
                getMovieFromRemote("" + 1, "" + mPageItemSize,
                        mMenuDatas.get(mCurrentMenu).getColumnId(),
                        mMenuDatas.get(mCurrentMenu).getNav());
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The next page is requested only while fewer items are loaded than the total;
                // with mTotal 20, page 2 gives 20 > 14 and asks for page 3, while page 3 gives 20
                // > 21, which is false, so the spinner just stops.
                isLoadMore = true;
                if (mTotal > mCurrentIndex * mPageItemSize) {
                    // Raised before the request; onError lowers it again if the request fails.
                    mCurrentIndex++;
                    getMovieFromRemote("" + mCurrentIndex, "" + mPageItemSize,
                            mMenuDatas.get(mCurrentMenu).getColumnId(),
                            mMenuDatas.get(mCurrentMenu).getNav());
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    private void getMovieFromRemote(String index, String size, String columnId, String nav) {
        // Menu at send time; the callbacks compare it with mCurrentMenu so that a late reply for
        // another menu does not change the list.
        final int menu = mCurrentMenu;

        // Keys and values are parallel arrays, and each key is posted with the value at the same
        // index.
        String[] keyArray = {"pageIndex", "size", "columnid", "twoColumnid"};
        String[] valueArray = {index, size, nav, columnId};
        HttpUtils httpUtils = new HttpUtils(getActivity());
        try {
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/movie", keyArray, valueArray, true, new TVVideoDatasCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // On failure the pages already shown are kept; the empty view appears only
                    // when there are none.
                    if (mVideoPages.size() == 0) {
                        mEmptyDataView.setVisibility(View.VISIBLE);
                    }

                    if (isLoadMore) {
                        // The index is rolled back only for the same menu, because a menu click in
                        // the meantime has already reset it to 1.
                        if (menu == mCurrentMenu) mCurrentIndex--;
                        mRefreshLayout.finishRefreshLoadMore();
                    } else {
                        mRefreshLayout.finishRefresh();
                    }
                }

                @Override
                public void onResponse(TVVideoDatas response) {
                    // Runs before the menu check, so a stale reply still ends the running spinner.
                    if (isLoadMore) {
                        mRefreshLayout.finishRefreshLoadMore();
                    } else {
                        mRefreshLayout.finishRefresh();
                    }
                    if (menu != mCurrentMenu) return;
                    if (response != null) {
                        mTotal = response.getTotal();
                        if (response.getCurrentTotal() > 0) {
                            mEmptyDataView.setVisibility(View.GONE);
                            // A refresh or menu switch replaces the list and restarts paging at
                            // page 1; load-more appends to it.
                            if (!isLoadMore) { mVideoPages.clear(); mCurrentIndex = 1; }

                            // Ceiling division into pages of seven: 16 items give 16 / 7 = 2 with
                            // remainder 2, so 3 pages, the last holding 2 real videos and 5 empty
                            // TVVideo placeholders.
                            int pageSize = response.getCurrentTotal() / mPageItemSize;
                            if (response.getCurrentTotal() % mPageItemSize != 0) {
                                pageSize++;
                            }
                            for (int i = 0; i < pageSize; i++) {
                                TVVideoPage tvVideoPage = new TVVideoPage();
                                for (int j = 0; j < mPageItemSize; j++) {
                                    // Positions below getCurrentTotal() are taken from getDatas()
                                    // in order; the rest become placeholders that keep the page at
                                    // seven entries.
                                    if (i * mPageItemSize + j < response.getCurrentTotal()) {
                                        tvVideoPage.getVideos().add(response.getDatas()[i * mPageItemSize + j]);
                                    } else {
                                        tvVideoPage.getVideos().add(new TVVideo());
                                    }
                                }
                                mVideoPages.add(tvVideoPage);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty load-more page keeps the items already listed; a refresh
                            // or an empty list shows the empty view.
                            if (!isLoadMore || mVideoPages.size() == 0) {
                                clearList();
                            }
                        }
                    } else {
                        // A null reply clears the list, resets paging and shows the empty view.
                        clearList();
                    }
                }
            });
        } catch (Exception e) {
            // Reached when sending the request throws, before any callback runs.
            mEmptyDataView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Empties the list, resets paging to page 1, shows the empty view and redraws the adapter.
     */
    private void clearList() {
        mVideoPages.clear();
        mCurrentIndex = 1;
        mEmptyDataView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Last value passed to onHiddenChanged, so onResume does not load while the fragment is
     * hidden.
     */
    private boolean hidden;
    private int mCurrentMenu;                   // 当前显示的menu
    private int mCurrentIndex;                  // 当前页码
    /**
     * Shared by all requests, and it decides which spinner the callbacks stop and whether a reply
     * appends. The first load leaves it true, so its reply is appended to the still-empty list.
     */
    private boolean isLoadMore = true;          // 是否加载更多
    /**
     * Number of videos per TVVideoPage, and also the page size sent to the server.
     */
    private final int mPageItemSize = 7;        // 每页数据量
    private boolean isInit = true;              // 是否初始化

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Fetches page 1 of the first menu exactly once, on whichever of onResume or onHiddenChanged
     * first sees the fragment visible; later calls do nothing.
     */
    private void refresh() {
        if (isInit) {
            mCurrentIndex = 1;
            getMovieFromRemote("" + mCurrentIndex, "" + mPageItemSize,
                    mMenuDatas.get(0).getColumnId(), mMenuDatas.get(0).getNav());
            isInit = false;
        }
    }
}
