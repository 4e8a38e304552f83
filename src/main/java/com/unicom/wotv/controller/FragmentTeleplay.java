/*
 * Shows a paged list of series fetched from a remote endpoint, with pull-to-refresh and load-more.
 * The first visible resume or unhide triggers one fetch of page 1; after that, only the refresh
 * layout's listener requests data. Each response is cut into TVTeleplayPage rows of nine items,
 * padded with blank entries, and added to mVideoPages, which backs the list adapter. isLoadMore,
 * mCurrentIndex and mTotal are shared between the listener and the HTTP callback: the flag chooses
 * which refresh indicator to finish and whether to replace the list, and the two counters decide
 * whether another page exists.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.TelepalyPageAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.TVTeleplayPage;
import com.unicom.wotv.bean.network.TVTeleplay;
import com.unicom.wotv.bean.network.TVTeleplayDatas;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.TVTeleplayDatasCallback;
import com.unicom.wotv.utils.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_teleplay)
public class FragmentTeleplay extends WOTVBaseFragment{

    private final String TAG = FragmentTeleplay.class.getSimpleName();

    @ViewInject(R.id.teleplay_listview)
    private ListView mListView;

    @ViewInject(R.id.teleplay_refresh_view)
    private MaterialRefreshLayout mRefreshLayout;

    @ViewInject(R.id.video_data_errer_default_layout)
    private View mEmptyDataView;

    private TelepalyPageAdapter mAdapter;

    /**
     * Rows shown by mAdapter; each change to it here is followed by notifyDataSetChanged.
     */
    private List<TVTeleplayPage> mVideoPages;

    private boolean hidden;

    /**
     * Items per request and per row; also the page size used to decide whether more pages remain.
     */
    private final int mPageItemSize = 9;

    /**
     * 1-based number of the last page requested; reset to 1 by refresh() and by a non-empty
     * pull-to-refresh response.
     */
    private int mCurrentIndex;

    /**
     * Server-reported total item count, compared with mCurrentIndex * mPageItemSize to detect the
     * last page.
     */
    private int mTotal;

    /**
     * Starts true, so the first fetch from refresh() is handled as a load-more: it appends without
     * clearing and finishes the load-more indicator.
     */
    private boolean isLoadMore = true;

    /**
     * Ensures refresh() fetches only once per fragment instance.
     */
    private boolean isInit = true;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }

    private void initView() {
        mVideoPages = new ArrayList<>();
        mAdapter = new TelepalyPageAdapter(getActivity(), mVideoPages);
        mListView.setAdapter(mAdapter);

        initListener();
    }

    private void initListener() {
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh always asks for page 1; mCurrentIndex is reset only once a
                // non-empty response arrives.
                isLoadMore = false;
                getTeleplayFromRemote("" + 1, "" + mPageItemSize);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                isLoadMore = true;
                // Example with mTotal 20: at index 2, 20 > 18, so page 3 is requested; at index 3,
                // 20 > 27 fails and the indicator is simply closed.
                if (mTotal > mCurrentIndex * mPageItemSize) {
                    mCurrentIndex++;
                    getTeleplayFromRemote("" + mCurrentIndex, "" + mPageItemSize);
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    private void getTeleplayFromRemote(String index, String size) {
        String[] keys = { "pageIndex", "size", "columnid" };
        // Parameters are sent as parallel key and value arrays, so the two arrays must stay in the
        // same order.
        String[] values = { index, size, "20160308145534" };
        HttpUtils httpUtils = new HttpUtils(getActivity());
        try {
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/series", keys, values, true, new TVTeleplayDatasCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // The placeholder appears only when nothing has been loaded yet; rows already
                    // shown stay visible after a failed request.
                    if (mVideoPages.size() == 0) {
                        mEmptyDataView.setVisibility(View.VISIBLE);
                    }

                    if (isLoadMore) {
                        // Rolls back the increment made before a failed load-more, so the next
                        // attempt asks for the same page; index 1 is never decremented to 0.
                        if (mCurrentIndex > 1) {
                            mCurrentIndex--;
                        }
                        mRefreshLayout.finishRefreshLoadMore();
                    } else {
                        mRefreshLayout.finishRefresh();
                    }
                }

                @Override
                public void onResponse(TVTeleplayDatas response) {
                    // Indicators are finished before the response is checked, so a null or empty
                    // response still stops the spinner.
                    if (isLoadMore) {
                        mRefreshLayout.finishRefreshLoadMore();
                    } else {
                        mRefreshLayout.finishRefresh();
                    }

                    // A null response shows the placeholder even when earlier rows are still in
                    // the list.
                    if(response == null){
                        mEmptyDataView.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (response.getCurrentTotal() > 0) {
                        mEmptyDataView.setVisibility(View.GONE);
                    } else {
                        if (mVideoPages.size() == 0) {
                            mEmptyDataView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Ceiling division: 13 items give 13 / 9 = 1 remainder 4, so 2 rows.
                    int pageSize = response.getCurrentTotal() / mPageItemSize;
                    int mod = response.getCurrentTotal() % mPageItemSize;
                    if (mod != 0) {
                        pageSize++;
                    }

                    mTotal = response.getTotal();

                    // Only a non-empty pull-to-refresh replaces the list; an empty refresh keeps
                    // the old rows, and load-more always appends.
                    if(pageSize>0 && !isLoadMore){
                        mVideoPages.clear();
                        mCurrentIndex = 1;
                    }

                    // Group the items into pages of mPageItemSize, padding the last page with empty entries
                    for (int i = 0; i < pageSize; i++) {
                        TVTeleplayPage mPage = new TVTeleplayPage();
                        for (int j = 0; j < mPageItemSize; j++) {
                            // In the 13-item example, the second row takes indices 9 to 12 and
                            // then 5 blank TVTeleplay objects, so every row holds exactly nine
                            // entries.
                            if (i * mPageItemSize + j < response.getCurrentTotal()) {
                                TVTeleplay mTeleplay = response.getDatas()[i * mPageItemSize + j];
                                mPage.getVideos().add(mTeleplay);
                            } else {
                                mPage.getVideos().add(new TVTeleplay());
                            }
                        }
                        mVideoPages.add(mPage);
                    }

                    mAdapter.notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            // Exceptions thrown synchronously while posting show the placeholder and are logged
            // through CrashHandler.
            mEmptyDataView.setVisibility(View.VISIBLE);
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }
    }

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

    private void clearList() {
        mVideoPages.clear();
        mEmptyDataView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Later resumes or unhides do nothing; further data comes only from pull-to-refresh or
        // load-more.
        if(isInit){
            isInit = false;
            mCurrentIndex = 1;
            getTeleplayFromRemote("" + mCurrentIndex, "" + mPageItemSize);
        }
    }
}
