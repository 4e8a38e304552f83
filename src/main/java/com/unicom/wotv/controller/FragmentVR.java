/*
 * Shows a paged list of VR videos from one fixed column, using refresh, load-more and
 * seven-per-page grouping but no menu. When the activity is created, the adapter and the refresh
 * listeners are set up, and page 1 is fetched on the first resume or un-hide. The initial load and
 * both listeners call getVRFromRemote, whose callbacks use isLoadMore to choose which spinner to
 * stop and whether to replace or append pages.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.VRPageAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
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
 * VR页面
 */
@ContentView(R.layout.fragment_teleplay)
public class FragmentVR extends WOTVBaseFragment {

    @ViewInject(R.id.video_data_errer_default_layout)
    private View mEmptyDataView;
    @ViewInject(R.id.teleplay_refresh_view)
    private MaterialRefreshLayout mRefreshLayout;
    @ViewInject(R.id.teleplay_listview)
    private ListView mListView;

    /**
     * Backing list for the adapter; every element holds exactly mPageItemSize videos, padding
     * included.
     */
    private List<TVVideoPage> mVideoPages;
    private VRPageAdapter mAdapter;
    /**
     * Total item count from the latest reply, used by load-more to decide whether another page
     * exists.
     */
    private int mTotal;

    public FragmentVR() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        mVideoPages = new ArrayList<>();
        mAdapter = new VRPageAdapter(getActivity(), mVideoPages);
        mListView.setAdapter(mAdapter);
        initListener();
    }


    private void initListener() {
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh fetches page 1, and only a non-empty response replaces the list.
                isLoadMore = false;
                getVRFromRemote("" + 1, "" + mPageItemSize);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                isLoadMore = true;
                // With mTotal 10, page 1 gives 10 > 7 and requests page 2, while page 2 gives 10 >
                // 14, which is false, so the spinner just stops.
                if (mTotal > mCurrentIndex * mPageItemSize) {
                    mCurrentIndex++;
                    getVRFromRemote("" + mCurrentIndex, "" + mPageItemSize);
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    private void getVRFromRemote(String index, String size) {
        String[] keyArray = {"pageIndex", "size", "columnid", "twoColumnid"};
        // The two column parameters are fixed, so every request targets the same column; only the
        // page index changes.
        String[] valueArray = {index, size, "20160308145552", "20160507164039"};
        HttpUtils httpUtils = new HttpUtils(getActivity());
        try {
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/movie", keyArray, valueArray, true, new TVVideoDatasCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    if (mVideoPages.size() == 0) {
                        mEmptyDataView.setVisibility(View.VISIBLE);
                    }

                    if (isLoadMore) {
                        mRefreshLayout.finishRefreshLoadMore();
                        // Undoes the increment made in onRefreshLoadMore before the failed
                        // request.
                        mCurrentIndex--;
                    } else {
                        mRefreshLayout.finishRefresh();
                    }
                }

                @Override
                public void onResponse(TVVideoDatas response) {

                    if (isLoadMore) {
                        mRefreshLayout.finishRefreshLoadMore();
                    } else {
                        mRefreshLayout.finishRefresh();
                    }

                    if (response != null) {
                        mTotal = response.getTotal();
                        if (response.getCurrentTotal() > 0) {
                            mEmptyDataView.setVisibility(View.GONE);
                            // A refresh replaces the list and restarts paging at page 1; load-more
                            // appends to it.
                            if (!isLoadMore) { mVideoPages.clear(); mCurrentIndex = 1; }

                            // Ceiling division into pages of seven: 8 items give 8 / 7 = 1 with
                            // remainder 1, so 2 pages, the second holding 1 real video and 6 empty
                            // TVVideo placeholders.
                            int pageSize = response.getCurrentTotal() / mPageItemSize;
                            if (response.getCurrentTotal() % mPageItemSize != 0) {
                                pageSize++;
                            }
                            for (int i = 0; i < pageSize; i++) {
                                TVVideoPage tvVideoPage = new TVVideoPage();
                                for (int j = 0; j < mPageItemSize; j++) {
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
                            // An empty reply only shows the empty view; the pages already listed
                            // and the current page index stay as they are.
                            mEmptyDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mEmptyDataView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            mEmptyDataView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    private int mCurrentIndex;                          //当前页码
    /**
     * Starts true, so the reply to the first load is appended to the still-empty list.
     */
    private boolean isLoadMore = true;               // 是否加载更多
    private final int mPageItemSize = 7;               //每页数据量
    private boolean isInit = true;
    /**
     * Last value passed to onHiddenChanged, so onResume does not load while the fragment is
     * hidden.
     */
    private boolean hidden;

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
     * Fetches page 1 exactly once, on whichever of onResume or onHiddenChanged first sees the
     * fragment visible.
     */
    private void refresh() {
        if (isInit) {
            mCurrentIndex = 1;
            getVRFromRemote("" + mCurrentIndex, "" + mPageItemSize);
            isInit = false;
        }
    }
}
