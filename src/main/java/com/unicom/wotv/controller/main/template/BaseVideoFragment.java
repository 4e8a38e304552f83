/*
 * Base fragment that shows a column's videos as rows of itemsPerRow in a RecyclerView inside a
 * refresh/load-more layout. loadPage is the entry point: page 1 may come from a local JSON cache,
 * otherwise requestVideos posts a signed request and handleData groups the reply into rows, pads
 * the last row with empty TVVideo objects, notifies the adapter and caches page 1. Subclasses
 * supply setupAdapter and may override onDataLoaded for direct requests. The shared loadingMore
 * flag decides whether page 1 may use the cache, whether old rows are cleared, and which
 * completion call stops the spinner.
 */
package com.unicom.wotv.controller.main.template;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.TvVideoCallback;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.db.JsonCache;
import com.unicom.wotv.bean.TVVideoList;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.bean.network.TVVideoDatas;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.controller.oldversion.FragmentVideo;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.base_video_fragement_layout)
public abstract class BaseVideoFragment extends WOTVBaseFragment {

    private final String TAG = FragmentVideo.class.getSimpleName();
    @ViewInject(R.id.recycler_view)
    protected RecyclerView recyclerView;
    /**
     * Total from the latest response, compared against loaded items to decide whether load-more
     * can fetch another page.
     */
    private int totalCount;

    @ViewInject(R.id.video_data_errer_default_layout)
    private View errorLayout;

    @ViewInject(R.id.video_refresh_view)
    private PtrClassicFrameLayout refreshLayout;

    protected RecyclerAdapterWithHF adapter;
    protected int maxItems = 1000;
    /**
     * Each entry is one row of at most itemsPerRow videos.
     */
    protected List<TVVideoList> pageList = new ArrayList<>();
    protected int itemsPerRow = 5;
    /**
     * A page holds rowsPerPage × itemsPerRow videos, 3 × 5 = 15 by default.
     */
    protected int rowsPerPage = 3;

    //栏目id
    protected String columnId;
    protected String menuName;
    protected String menuId;
    protected String columnStyle;

    /**
     * Advanced by load-more and rolled back when a load-more request fails.
     */
    private int currentPage = 1;
    protected HttpRequester requester;
    protected VideoDetailLauncher videoNavigator;


    /**
     * Entries are keyed by the request URL joined with the column id.
     */
    private JsonCacheDao cacheManager;

    /**
     * True while cached content is being displayed, so it is not saved again.
     */
    private boolean showingCache = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requester = new HttpRequester<>(getActivity());
        cacheManager = new JsonCacheDao();
        videoNavigator = new VideoDetailLauncher(getActivity(), requester);
        Bundle args = getArguments();
        // Without arguments, menuName, menuId and columnStyle stay null.
        if (args != null) {
            menuName = args.getString("menuName");
            menuId = args.getString("menuId");
            columnStyle = args.getString("columnStyle");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        setupRefreshLayout();
    }

    protected void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        setupAdapter();
    }

    /**
     * Starts true, so the first page-1 load may be served from the cache.
     */
    private boolean loadingMore = true;

    private void setupRefreshLayout() {
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh sets this false, so loadPage skips the cache and handleData replaces
                // the rows.
                loadingMore = false;
                currentPage = 1;
                loadPage(currentPage + "", rowsPerPage * itemsPerRow + "", columnId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                loadingMore = true;
                // E.g. totalCount 40 at page 2: 40 > 30, so page 3 loads; totalCount 30: 30 > 30
                // is false, so load-more is disabled and a toast is shown.
                if (totalCount > currentPage * rowsPerPage * itemsPerRow) {
                    currentPage++;
                    loadPage(currentPage + "", rowsPerPage * itemsPerRow + "", columnId);
                } else {
                    refreshLayout.loadMoreComplete(true);
                    refreshLayout.setLoadMoreEnable(false);
                    Toast.makeText(getActivity(), getString(R.string.do_not_have_more_datas), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void loadPage(String page, String pageSize, String column_id) {
        // An empty column id does nothing.
        if (!TextUtils.isEmpty(column_id)) {
            if (page.equals("1")) {
                currentPage = 1;
                // Page 1 restarts paging, so load-more is enabled again after it was turned off at
                // the end of the data.
                refreshLayout.setLoadMoreEnable(true);

                if (loadingMore) {
                    // True only when fresh cache (under 12 hours) was shown; older cache is still
                    // displayed, then replaced by the network reply.
                    if (loadFromCache(column_id)) {
                        return;
                    }
                }

                requestVideos(page, pageSize, column_id, false);
            } else {
                requestVideos(page, pageSize, column_id, false);
            }
        }
    }

    /**
     * Declares Exception; both callers catch it.
     */
    private void handleData(String page, String column_id, TVVideoDatas tvVideoDatas) throws Exception {
        if (tvVideoDatas != null) {
            totalCount = tvVideoDatas.getTotal();
            if (DeviceInfoUtils.isListNotEmpty(tvVideoDatas.getContent())) {

                errorLayout.setVisibility(View.GONE);

                // A refresh or page 1 replaces the rows, while other pages append.
                if (!loadingMore || "1".equals(page)) {
                    clearData();
                }
                if (pageList == null) {
                    this.pageList = new ArrayList<>();
                }
                // E.g. 12 videos with 5 per row make rows of 5, 5 and 2. The padding below brings
                // the last row to 5, so an appended page always starts a new row.
                for (int i = 0; i < tvVideoDatas.getContent().size(); i++) {
                    int index = i % itemsPerRow;
                    if (index == 0) {
                        this.pageList.add(new TVVideoList());
                    }
                    this.pageList.get(this.pageList.size() - 1).getVideos().add(tvVideoDatas.getContent().get(i));
                }

                TVVideoList tvVideoList = pageList.get(pageList.size() - 1);
                while (tvVideoList.getVideos().size() < itemsPerRow) {
                    tvVideoList.getVideos().add(new TVVideo());
                }

                try {
                    if ("1".equals(page)) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (pageList.size() > 2) {
                            // E.g. 12 appended videos: 12 / 5 = 2 plus 1 for the remainder, so 3
                            // rows are reported inserted at the end of the list.
                            int changeItemCount = tvVideoDatas.getContent().size() / itemsPerRow;
                            if (tvVideoDatas.getContent().size() % itemsPerRow > 0) {
                                changeItemCount += 1;
                            }
                            if (adapter != null) {
                                adapter.notifyItemRangeInserted(pageList.size() - changeItemCount, changeItemCount);
                            }
                        } else {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, e.toString());
                }

                // Only page 1 from the network is cached; showingCache keeps cached data from
                // being written back and getting a new timestamp.
                if (page.equals("1") && !showingCache) {
                    Gson gson = new Gson();
                    String value = gson.toJson(tvVideoDatas);
                    String url = "http://video.example:8090/api/2.1.0/queryColumnContent" + column_id;
                    cacheManager.saveAsync(url, value);
                }
            } else {
                // An empty reply clears rows only when nothing is shown yet.
                if (pageList.size() == 0) {
                    clearData();
                }
            }
        } else {
            clearData();
        }
    }

    /**
     * Shows cached page 1 if it parses with content, then returns whether it is at most 12 hours
     * old. E.g. 13 hours is 46800 s > 43200, so it returns false and the caller fetches. Any
     * exception is recorded and false is returned.
     */
    private boolean loadFromCache(String columnId) {
        try {
            String url = "http://video.example:8090/api/2.1.0/queryColumnContent" + columnId;
            JsonCache cache = cacheManager.getCache(url);
            if (cache != null && !TextUtils.isEmpty(cache.getValue())) {
                Gson gson = new Gson();
                TVVideoDatas tvVideoDatas = gson.fromJson(cache.getValue(), TVVideoDatas.class);
                if (tvVideoDatas != null && DeviceInfoUtils.isListNotEmpty(tvVideoDatas.getContent())) {
                    showingCache = true;
                    try {
                        handleData("1", columnId, tvVideoDatas);
                    } finally {
                        showingCache = false;
                    }
                    // 缓存12小时内有效
                    long now = System.currentTimeMillis();
                    long time = now - cache.getUpdateTime();
                    // abs treats a timestamp in the future the same as one in the past.
                    long result = Math.abs(time) / 1000;
                    return result <= 12 * 60 * 60;
                }

            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
        return false;
    }

    /**
     * Parameter names and values match by position; the mobile number comes from the current user.
     * direct sends a successful reply to onDataLoaded instead of handleData.
     */
    public void requestVideos(final String page, final String pageSize, final String column_id, final boolean direct) {
        String url = "http://video.example:8090/api/2.1.0/queryColumnContent";
        String[] paramNames = new String[]{"page", "size", "column_id", "mobile", "style"};
        String[] paramValues = new String[]{page, pageSize, column_id, WOTVApplication.getInstance().getCurrentUser().getMobile(), columnStyle};
        try {
            requester.postSignedParams(url, paramNames, paramValues, true, new TvVideoCallback() {

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    // loadingMore chooses between ending a load-more and ending a refresh.
                    if (refreshLayout != null) {
                        if (loadingMore) {
                            refreshLayout.loadMoreComplete(true);
                        } else {
                            refreshLayout.refreshComplete();
                        }
                    }

                    super.onAfter();
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.error(TAG, e.toString());
                    // Rolls back a failed load-more, so the next load-more retries the same page.
                    if (!direct && loadingMore && currentPage > 1) {
                        currentPage--;
                    }
                    // The error layout appears only when no rows are shown.
                    if (pageList.size() == 0) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    if (refreshLayout != null) {
                        if (loadingMore) {
                            refreshLayout.loadMoreComplete(true);
                        } else {
                            refreshLayout.refreshComplete();
                        }
                    }
                }

                @Override
                public void onResponse(Object response) {
                    handleDatas((TVVideoDatas) response);
                }

                public void handleDatas(TVVideoDatas response) {
                    try {
                        // Only status "0" is handled; any other status or a null reply is ignored.
                        if (response != null && "0".equals(response.getStatus())) {
                            if (direct) {
                                onDataLoaded(response);
                            } else {
                                if (DeviceInfoUtils.isListNotEmpty(response.getContent())) {
                                    handleData(page, column_id, response);
                                } else {
                                    // Non-direct empty content only shows a toast and leaves the
                                    // grid as it is.
                                    Toast.makeText(getActivity(), getString(R.string.do_not_have_more_datas), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            errorLayout.setVisibility(View.VISIBLE);
            CrashHandler.getInstance().recordException(TAG, e);
        }

    }

    /**
     * Empties every row and then the list; the adapter must already be set when this runs.
     */
    private void clearData() {
        if (pageList != null) {
            for (int i = 0; i < pageList.size(); i++) {
                pageList.get(i).clearVideos();
            }
            pageList.clear();
        }
        adapter.notifyDataSetChanged();
    }

    public abstract void setupAdapter();

    protected void onDataLoaded(TVVideoDatas response) throws Exception {
    }

    protected void openVideo(TVVideo tvVideo) {
        videoNavigator.openByGoToWhere(this.menuName, tvVideo, this.menuId);
    }

    @Override
    public void onDestroy() {
        clearData();
        super.onDestroy();
    }
}
