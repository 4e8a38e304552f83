/*
 * Shows a pull-to-refresh list of news cards for one channel inside a scrolling tab container, and
 * reports which cards have been seen. On creation it reads its arguments, builds the HTTP client
 * and cache DAO, binds the adapter and fills the list from the JSON cache stored under the request
 * URL plus channelId. lazyLoad fetches fresh data when that cache is older than 12 hours;
 * pull-down replaces the items, pull-up appends, and both keep only image types 0, 1, 3 and 4.
 * Scroll events are forwarded to scrollListener, and each time scrolling stops, cards not yet
 * reported up to the last visible row are sent to a remote log.
 */
package com.unicom.wotv.controller.main.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.RecommendRightNewsAdapter;
import com.unicom.wotv.bean.db.JsonCache;
import com.unicom.wotv.bean.network.RecommendRightData;
import com.unicom.wotv.bean.network.RecommendRightNewsItem;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.RecommendRightCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.view.refreash.PullToRefreshBase;
import com.unicom.wotv.view.refreash.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** 
 * 推荐 网络新闻资讯界面
 */
@ContentView(R.layout.fragment_right_recommend_news_item)
public class FragmentRecommendNewsItem extends ScrollTabHolderFragment{

    private final String logTag = FragmentRecommendNewsItem.class.getSimpleName();
    @ViewInject(R.id.page_tab_listview)
    private PullToRefreshListView pullListView;

    private View headerView;
    private RecommendRightNewsAdapter adapter;

    private HttpRequester httpClient;
    private JsonCacheDao cacheDao;
    private int fragmentId;
    private String userId;
    private String channelId;
    /**
     * Backing list shared with the adapter; it is edited in place and followed by
     * notifyDataSetChanged, so the adapter keeps the same reference.
     */
    private ArrayList<RecommendRightNewsItem> items = new ArrayList<>();
    /**
     * Set only from the cache record's update time; 0 means no cache was read, which makes the age
     * check in lazyLoad pass.
     */
    private long lastUpdateTime = 0L;
    /**
     * Ensures the loading indicator appears only for this fragment's first request.
     */
    private boolean firstLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments, fragmentId stays 0 and userId and channelId stay null, which turns
        // loadData and loadCache into no-ops.
        if (b != null) {
            fragmentId = b.getInt("fragmentId");
            userId = b.getString("userId");
            channelId = b.getString("channelId");
        }
        setFragmentId(fragmentId);
        // The client is created before initAdapter, which hands it to the adapter. loadCache must
        // follow initAdapter because it calls notifyDataSetChanged on the adapter.
        httpClient = new HttpRequester<>(logTag);
        cacheDao = new JsonCacheDao();
        initAdapter();
        // 初始化时加载本地缓存来显示
        loadCache();
    }

    @Override
    protected void lazyLoad() {
        // Age in seconds is checked against 12 × 60 × 60 = 43200: a cache written 13 hours ago
        // gives 46800 and triggers a refreshing load, while one written 2 hours ago does not.
        // Math.abs also treats a future timestamp as aged.
        if (Math.abs(System.currentTimeMillis() - lastUpdateTime) / 1000 > 12 * 60 * 60) {
            loadData(true);
        }
    }

    private void initAdapter() {
        // The placeholder header is added before the adapter is set, which older ListView versions
        // require.
        addHeaderPlaceholder();
        adapter = new RecommendRightNewsAdapter(getActivity(),items,httpClient,userId);
        pullListView.setAdapter(adapter);
        setListeners();
    }

    /**
     * 为ListView添加占位头部
     */
    private void addHeaderPlaceholder() {
        // An empty view as tall as the max_header_height dimension, so the first card starts that
        // many pixels down and occupies a later list position.
        headerView = new LinearLayout(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.max_header_height));
        headerView.setLayoutParams(params);
        pullListView.getRefreshableView().addHeaderView(headerView);
    }


    private void setListeners() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // reset list, refresh
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener (){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reporting happens only once the list comes to rest, not on every scroll frame.
                if(scrollState == SCROLL_STATE_IDLE){
                    reportShowed(view.getLastVisiblePosition());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    // Passes the raw scroll values together with getScrollOffset to the listener;
                    // nothing is sent when no listener is set.
                    scrollListener.onScroll2(view, firstVisibleItem,
                            visibleItemCount, totalItemCount, getScrollOffset());
                }
            }
        });
        pullListView.setOnHeaderScrollListener(new PullToRefreshListView.OnHeaderScrollListener() {
            @Override
            public void onHeaderScroll(boolean loading, boolean isBouncing, int offset) {
                // Only bounce movement of the pull header is forwarded; other header scrolling is
                // dropped.
                if (scrollListener != null && isBouncing) {
                    scrollListener.onLoadStateChanged(loading,offset, getScrollOffset());
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged2(int scrollHeight) {
        // When scrollHeight is 0 and the list is already at position 2 or beyond, it is left as
        // it is. Otherwise position 2 is placed scrollHeight pixels from the top.
        if (scrollHeight == 0 && pullListView.getRefreshableView().getFirstVisiblePosition() >= 2) {
            return;
        }
        pullListView.getRefreshableView().setSelectionFromTop(2, scrollHeight);
    }


    /**
     * Converts the first visible child's position into a scroll distance. Row 0 gives minus its
     * top, row 1 gives its top, and later rows add the first child's height for each row past the
     * second, plus a fixed 683. Example: first visible position 4, top -50, height 200 gives 50 +
     * 2 × 200 + 683 = 1133. An empty list returns 0.
     */
    public int computeScrollY(AbsListView scrollView) {
        int offset = 0;
        int scrollY = 0;
        View firstVisibleChild = scrollView.getChildAt(0);
        if (firstVisibleChild != null) {
            offset = firstVisibleChild.getTop();
            int firstVisiblePosition = scrollView.getFirstVisiblePosition();
            if (firstVisiblePosition == 0) {
                scrollY = -offset;
            } else if (firstVisiblePosition == 1) {
                scrollY = offset;
            } else {
                scrollY = -offset + ((firstVisiblePosition - 2) * firstVisibleChild.getHeight()) + 683;
            }
        }
        return scrollY;
    }

    private void loadData(final boolean refresh) {

        // No request is made without a userId.
        if (!TextUtils.isEmpty(userId)) {
            String url = "http://tv.example:8090/wovideo/1.2.0/queryPersonalCards";
            String[] keys = new String[]{"mobile", "xianwenuserid", "channelid", "refreshFlag"};
            // 0 is sent for pull-down and lazy refreshes and 1 for pull-up loading; the same
            // refresh flag decides below whether items are cleared.
            String refreshFlag = refresh ? "0" : "1";
            // getUserInfo() must return a user here because its mobile is read without a check.
            String[] values = new String[]{WOTVApplication.getInstance().getUserInfo().getMobile(), userId,channelId, refreshFlag};
            try {
                httpClient.postSignedParams(url, keys, values, true, new RecommendRightCallback() {
                    @Override
                    public void onResponse(Object o) {
                        handleData((RecommendRightData) o);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // firstLoad is cleared here, so later requests, including pull refreshes,
                        // show only the pull indicator.
                        if (firstLoad) {
                            showLoading();
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Ends the pull animation if one is running, then hides the loading view
                        // shown in onBefore.
                        if (pullListView.isRefreshing()) {
                            pullListView.onRefreshComplete();
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    public void handleData(RecommendRightData response) {
                        // A null response, a status other than 0 or an empty data list leaves the
                        // current items untouched, even on refresh.
                        if (response != null && "0".equals(response.getStatus()) && DeviceInfoUtils.isListNotEmpty(response.getData())) {
                            // Clearing waits until valid data has arrived, so a refresh that
                            // returns nothing keeps the old cards.
                            if (refresh) {
                                items.clear();
                            }
                            for(int i = 0; i < response.getData().size(); i++){
                                // Items of any other image type, such as 2, are dropped; loadCache
                                // applies the same filter.
                                if(response.getData().get(i).getImageType() == 0
                                        || response.getData().get(i).getImageType() == 1
                                        || response.getData().get(i).getImageType() == 3
                                        || response.getData().get(i).getImageType() == 4){
                                    items.add(response.getData().get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // 刷新时缓存最新的数据
                            if (refresh) {
                                // The unfiltered data list is cached under the request URL plus
                                // channelId, the key loadCache reads; pull-up pages are never
                                // cached.
                                String json = new Gson().toJson(response.getData());
                                cacheDao.saveAsync("http://tv.example:8090/wovideo/1.2.0/queryPersonalCards" + channelId, json);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are recorded rather than
                // propagated.
                CrashHandler.getInstance().recordException(logTag,e);
            }
        }

    }


    private void loadCache() {
        if (!TextUtils.isEmpty(channelId)) {
            try {
                JsonCache cache = cacheDao.getCache("http://tv.example:8090/wovideo/1.2.0/queryPersonalCards" + channelId);
                // lastUpdateTime is taken only when a non-empty cached value exists.
                if (cache != null && !TextUtils.isEmpty(cache.getValue())) {
                    lastUpdateTime = cache.getUpdateTime();
                    Type listType = new TypeToken<ArrayList<RecommendRightNewsItem>>() {
                    }.getType();
                    // A Gson parse error lands in the catch below and leaves the list as it was.
                    List<RecommendRightNewsItem> personalCardItems = new Gson().fromJson(cache.getValue(), listType);
                    if (DeviceInfoUtils.isListNotEmpty(personalCardItems)) {
                        for(RecommendRightNewsItem item : personalCardItems ){
                            if(item.getImageType() == 0
                                    || item.getImageType() == 1
                                    || item.getImageType() == 3
                                    || item.getImageType() == 4){
                                items.add(item);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(logTag,e);
            }
        }

    }

    private void reportShowed(int lastPosition){
        if(DeviceInfoUtils.isListNotEmpty(items)){
            // lastPosition comes from the list view and counts header rows, so it can exceed the
            // item count; it is capped at the last item. Example: with 5 items and a last visible
            // position of 7, items 0 to 4 are checked.
            if(lastPosition >= items.size()){
                lastPosition = items.size() - 1;
            }
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i <=  lastPosition; i++){
                // Each card is marked as shown when it is added, so later stops report only newly
                // reached cards.
                if(!items.get(i).isShowSuccess()){
                    sb.append(items.get(i).getSn()+",");
                    //将该条新闻置为被展示过的
                    items.get(i).setShowSuccess(true);
                }
            }
            if(sb.length() != 0){
                int lastIndex = sb.length() - 1;
                // Drops the trailing comma, so sns 12 and 15 become 12,15.
                sb.deleteCharAt(lastIndex);
                String url = "http://www.myxianwen.cn/newsapp/index.action?" +
                        "app_id="+"YOUR_APP_ID"+ "&" +
                        "app_key="+"YOUR_APP_KEY"+ "&" +
                        "action=userNewsShowedLog"+ "&" +
                        "params={\"showed_newslist\":"+ "\""+ sb.toString()+"\"" +"}";
                // Sent with the application's default GET helper. The cards are already marked as
                // shown, so they are not reported again whatever the outcome.
                WOTVApplication.getInstance().defaultHttpGet(url, "鲜闻上报展示列表：");
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
