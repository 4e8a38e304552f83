/*
 * Lists variety videos in a pull-to-refresh ListView, grouping the server's items into pages of
 * nine. Each TVTeleplayPage is one adapter item. The first fetch happens once, the first time the
 * fragment is resumed or shown while not hidden. Pulling down reloads page 1 and replaces the
 * list, and pulling up requests the next page while mTotal shows more items exist.
 * getTeleplayFromRemote posts the page index and size, and its callback stops the refresh
 * animation, toggles the empty view and appends padded pages. isLoadMore records which gesture
 * started the request, so the callback can choose to replace or append and which finish call to
 * make.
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

@ContentView(R.layout.activity_variety)
public class FragmentArts extends WOTVBaseFragment {
    private final String TAG = FragmentArts.class.getSimpleName();

    /**
     * 页面上边的布局View
     */
    @ViewInject(R.id.variety_top_layout)
    private View mTopLayout;

    /**
     * 页面什么都没有的时候的展示情况的View
     */
    @ViewInject(R.id.video_data_errer_default_layout)
    private View mEmptyDataView;

    /**
     * 页面刷新现在的View布局，需要导入外部包
     */
    @ViewInject(R.id.teleplay_refresh_view)
    private MaterialRefreshLayout mRefreshLayout;

    /*** * 页面使用的ListView显示的数据 ***/
    @ViewInject(R.id.teleplay_listview)
    private ListView mListView;

    /*** * 所有页面中的内容数据全部都是由这里开始存储，然后通过Adapter通知刷新来动态改变UI显示 ***/
    private List<TVTeleplayPage> mVideoPages;

    /*** * ListView使用的Adapter ***/
    private TelepalyPageAdapter mAdapter;

    /**
     * The 1-based index of the last page requested.
     */
    private int mCurrentIndex;

    /**
     * Total item count reported by the server, compared against pages requested times the page
     * size.
     */
    private int mTotal;

    /**
     * Items per request and per page object.
     */
    private final int mPageItemSize = 9;

    /**
     * Set by the gesture before each request and read in the callback.
     */
    private boolean isLoadMore = true;

    /**
     * Cleared after the first fetch, so refresh loads only once.
     */
    private boolean isInit = true;

    /**
     * Last value passed to onHiddenChanged; it stops onResume from loading while the fragment is
     * hidden.
     */
    private boolean hidden = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        mTopLayout.setVisibility(View.GONE);
        mVideoPages = new ArrayList<TVTeleplayPage>();
        // The adapter shares this list instance, so it must be changed in place and followed by
        // notifyDataSetChanged.
        mAdapter = new TelepalyPageAdapter(getActivity(), mVideoPages);
        mListView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // 下拉刷新
                isLoadMore = false;
                // mCurrentIndex is reset to 1 in the callback only when the response contains
                // data.
                getTeleplayFromRemote("" + 1, "" + mPageItemSize);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                isLoadMore = true;
                // For example, with mTotal 20 and index 2, 20 > 18 so page 3 is requested. At
                // index 3, 20 > 27 is false, so loading stops.
                if (mTotal > mCurrentIndex * mPageItemSize) {
                    // 上拉加载更多
                    mCurrentIndex++;
                    getTeleplayFromRemote("" + mCurrentIndex, "" + mPageItemSize);
                } else {
                    mRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    private void getTeleplayFromRemote(String curPage, String mPageSize) {

        String[] mKeys = {"pageIndex", "size","oneColumnid", "twoColumnid"};
        String[] mValues = {curPage, mPageSize, "20160308145349", "20160308145505"};
        HttpUtils httpUtils = new HttpUtils<TVTeleplayDatas>(getActivity());
        try {
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/varietyVideoServlet", mKeys, mValues, true, new TVTeleplayDatasCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // The empty view appears only when nothing is displayed yet.
                    if (mVideoPages.size() == 0) {
                        mEmptyDataView.setVisibility(View.VISIBLE);
                    }
                    if (isLoadMore) {
                        // Undoes the increment, so the next pull-up requests the same page again.
                        mCurrentIndex--;
                        mRefreshLayout.finishRefreshLoadMore();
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

                    if (response != null) {
                        if (response.getCurrentTotal() > 0) {
                            mEmptyDataView.setVisibility(View.GONE);
                        } else {
                            if (mVideoPages.size() == 0) {
                                mEmptyDataView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Ceiling division: a current total of 20 gives 2 with a remainder, so 3
                        // pages.
                        int pageSize = response.getCurrentTotal() / mPageItemSize;
                        if (response.getCurrentTotal() % mPageItemSize != 0) {
                            pageSize = pageSize + 1;
                        }
                        mTotal = response.getTotal();
                        // A refresh replaces the list only when it returned at least one page, so
                        // an empty response keeps the old rows.
                        if (pageSize > 0) {
                            if (!isLoadMore) {
                                mVideoPages.clear();
                                mCurrentIndex = 1;
                            }
                        }
                        for (int i = 0; i < pageSize; i++) {
                            TVTeleplayPage mTVVideoPage = new TVTeleplayPage();
                            for (int j = 0; j < mPageItemSize; j++) {
                                // Missing slots are filled with blank TVTeleplay items, so every
                                // page holds nine entries. For example, 20 items make a third page
                                // of 2 real items and 7 blanks.
                                if (i * mPageItemSize + j < response.getDatas().length) {
                                    mTVVideoPage.getVideos().add(response.getDatas()[i * mPageItemSize + j]);
                                } else {
                                    mTVVideoPage.getVideos().add(new TVTeleplay());
                                }
                            }
                            mVideoPages.add(mTVVideoPage);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mEmptyDataView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            // A request that throws before it is sent shows the empty view and logs the exception.
            mEmptyDataView.setVisibility(View.VISIBLE);
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the load while the fragment is hidden; onHiddenChanged covers the moment it
        // becomes visible.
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
     * Only the first call fetches, and after that new data comes only from the pull gestures.
     */
    private void refresh() {
        if (isInit) {
            mCurrentIndex = 1;
            getTeleplayFromRemote("" + mCurrentIndex, "" + mPageItemSize);
            isInit = false;
        }
    }
}
