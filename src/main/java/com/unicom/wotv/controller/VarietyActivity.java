/*
 * Shows a paged list of variety programmes fetched from a server, grouping each response's items
 * into rows of nine for TelepalyPageAdapter. Pull-to-refresh reloads page 1 and replaces the list,
 * while load-more asks for the next page as long as the server's total exceeds the items already
 * paged. isLoadMore records which gesture started a request, so the shared callback knows which
 * indicator to stop and whether to append or replace. mCurrentIndex is advanced before a load-more
 * request and stepped back if that request fails.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.TelepalyPageAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.TVTeleplayPage;
import com.unicom.wotv.bean.network.TVTeleplay;
import com.unicom.wotv.bean.network.TVTeleplayDatas;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.TVTeleplayDatasCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_variety)
public class VarietyActivity extends WOTVBaseActivity {

    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView mTopTitle;
    @ViewInject(R.id.teleplay_refresh_view)
    private MaterialRefreshLayout mRefreshLayout;
    @ViewInject(R.id.teleplay_listview)
    private ListView mListView;

    // 数据相关
    private List<TVTeleplayPage> mVideoPages;
    private TelepalyPageAdapter mAdapter;
    /**
     * Used both as the request size and as the number of cells in each TVTeleplayPage.
     */
    private final int mPageItemSize = 9;
    private int mCurrentIndex;
    /**
     * The total from the last response, compared with mCurrentIndex * 9 to decide whether more
     * pages exist.
     */
    private int mTotal;
    /**
     * Starts as true, so the first load appends into the empty list and stops the load-more
     * indicator.
     */
    private boolean isLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mTopTitle.setText("综 艺 节 目");
        mVideoPages = new ArrayList<>();
        mAdapter = new TelepalyPageAdapter(this, mVideoPages);
        mListView.setAdapter(mAdapter);

        // 首次加载
        mCurrentIndex = 1;
        getTeleplayFromRemote(mCurrentIndex + "", mPageItemSize + "");
        initListener();
    }

    private void initListener() {
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh leaves mCurrentIndex alone; it is reset to 1 only when the response
                // has items.
                isLoadMore = false;
                getTeleplayFromRemote(1 + "", mPageItemSize + "");
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                isLoadMore = true;
                // E.g. with total 20 and index 2, 20 > 18, so page 3 is requested; at index 3, 20
                // > 27 fails and the indicator just stops.
                if (mTotal > mCurrentIndex * mPageItemSize) {
                    mCurrentIndex++;
                    getTeleplayFromRemote(mCurrentIndex + "", mPageItemSize + "");
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    private void getTeleplayFromRemote(String index, String size) {
        // Keys and values are paired by position.
        String[] keys = {"pageIndex", "size", "oneColumnid", "twoColumnid"};
        String[] values = {index, size, "20160308145349", "20160308145505"};
        HttpUtils httpUtils = new HttpUtils(this);
        try {
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/varietyVideoServlet", keys, values, true, new TVTeleplayDatasCallback() {


                @Override
                public void onError(Call call, Exception e) {
                    if (isLoadMore) {
                        mRefreshLayout.finishRefreshLoadMore();
                        // Undoes the earlier increment so the next load-more retries the same
                        // page, keeping the index at 1 or above.
                        if (mCurrentIndex > 1) {
                            mCurrentIndex--;
                        }
                    } else {
                        mRefreshLayout.finishRefresh();
                    }
                }

                @Override
                public void onResponse(TVTeleplayDatas response) {
                    if (isLoadMore) {
                        mRefreshLayout.finishRefreshLoadMore();
                    } else {
                        mRefreshLayout.finishRefresh();
                    }

                    if (null != response) {

                        // Ceiling division: a currentTotal of 20 gives 2 with remainder 2, so 3
                        // rows.
                        int pageSize = response.getCurrentTotal() / mPageItemSize;
                        if (response.getCurrentTotal() % mPageItemSize != 0) {
                            pageSize++;
                        }

                        mTotal = response.getTotal();
                        // The list is cleared only when at least one row arrived, so an empty
                        // refresh keeps the old rows.
                        if (pageSize > 0 && !isLoadMore) {
                            mVideoPages.clear();
                            mCurrentIndex = 1;
                        }

                        for (int i = 0; i < pageSize; i++) {
                            TVTeleplayPage tvVideoPage = new TVTeleplayPage();
                            for (int j = 0; j < mPageItemSize; j++) {
                                // The last row is padded with empty TVTeleplay objects so that
                                // every row has nine cells; with 20 items, the third row holds
                                // items 18 and 19 plus seven blanks.
                                if (i * mPageItemSize + j < response.getCurrentTotal()) {
                                    tvVideoPage.getVideos().add(response.getDatas()[i * mPageItemSize + j]);
                                } else {
                                    tvVideoPage.getVideos().add(new TVTeleplay());
                                }
                            }
                            mVideoPages.add(tvVideoPage);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pageBack(View v) {
        finish();
    }
}
