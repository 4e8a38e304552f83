/*
 * Builds the TV tab: a left column of category entries, two recommendation grids and a
 * three-column grid of every channel, with playback routed through one shared PayOrderController.
 * onCreate creates the requester, JSON cache and controller and fills the lists the adapters read;
 * onActivityCreated attaches those adapters to the injected views and shows the last cached
 * recommendations before any network reply. loadData fetches the today notice, which can drop the
 * local-channel entry, and the recommendation subjects; the two refresh buttons then page through
 * each subject six items at a time. Choosing the all entry loads the channel list; tapping a
 * channel stores its index, resolves its stream source and asks the controller to check order
 * status, whose onFinished callback opens the full-screen player.
 */
package com.unicom.wotv.controller.oldversion;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.ServiceListAdapter;
import com.unicom.wotv.adapter.TvModuleAdapter;
import com.unicom.wotv.adapter.TvRecommendAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.adapter.recyclerview.DividerItemDecoration;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.ChannelsData;
import com.unicom.wotv.bean.network.LeftTvModuleItem;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.TVChannelInfoDemo;
import com.unicom.wotv.bean.network.TVRecommendChannel;
import com.unicom.wotv.bean.network.TVRecommendChannelData;
import com.unicom.wotv.bean.network.TVRecommendChannelSubject;
import com.unicom.wotv.bean.network.TodayNoticeData;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.PayOrderController;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.SopcastChannelsCallback;
import com.unicom.wotv.http.callback.TodayNoticeCallback;
import com.unicom.wotv.http.callback.TvRecommendChannelRefreshCallback;
import com.unicom.wotv.http.callback.TvRecommendChannelSubjectCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.CustomGridView;
import com.zhy.changeskin.SkinManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 电视
 *
 */
@ContentView(R.layout.fragment_tv)
public class FragmentTV extends WOTVBaseFragment {
    /**
     * Log and crash-record tag shared by every request callback in this fragment.
     */
    private final String tag = FragmentTV.class.getSimpleName();

    //左侧分类栏目
    @ViewInject(R.id.tv_model_list)
    private RecyclerView moduleList;
    /**
     * Reads moduleItems directly, so any add, remove or rebuild of that list shows only after
     * notifyDataSetChanged.
     */
    private TvModuleAdapter moduleAdapter;
    /**
     * Created in initAdapters, before the views exist, and only attached to moduleList in
     * setupModuleList.
     */
    private DividerItemDecoration divider;

    //猜你喜欢
    @ViewInject(R.id.recommend_channel_like_gridview)
    private CustomGridView likeGridView;
    /**
     * Holds a reference to likeChannels, so every refresh clears and refills that same list
     * instead of assigning a new one.
     */
    private TvRecommendAdapter likeAdapter;

    //朋友圈爆款
    @ViewInject(R.id.recommend_channel_friend_gridview)
    private CustomGridView friendGridView;
    /**
     * Holds a reference to friendChannels, updated in place the same way as the like list.
     */
    private TvRecommendAdapter friendAdapter;

    //全部频道
    @ViewInject(R.id.all_channel)
    private RecyclerView allChannelList;
    /**
     * Backs the all-channel grid with the channels list; taps on it drive selectedIndex and
     * playback.
     */
    private ServiceListAdapter allChannelAdapter;

    //HttpRequester
    private HttpRequester requestManager;
    /**
     * JSON cache keyed by request URL: recommendation subjects are read back under the plain
     * content URL, channel lists are saved under the channel URL with the type appended.
     */
    private JsonCacheDao responseCache;

    //今日看啥
    private TodayNoticeData todayNotice;

    /**
     * Holds order info for one channel at a time; setOrderInfo has to run for a channel before
     * checkOrderStatus so that onFinished and the pay dialog refer to it.
     */
    private PayOrderController playerController;

    /**
     * Filled in moduleNameIds order, so position 3 is the local-channel entry that the
     * today-notice handler removes.
     */
    private ArrayList<LeftTvModuleItem> moduleItems = new ArrayList<>();
    private ArrayList<TVRecommendChannel> likeChannels = new ArrayList<>();
    /**
     * Set from the first subject; while empty the like refresh button does nothing, and refresh
     * replies are routed by comparing against it.
     */
    private String likeSubjectId;
    private ArrayList<TVRecommendChannel> friendChannels = new ArrayList<>();
    private String friendSubjectId;
    /**
     * Current all-channel list; it is replaced only by a non-empty reply, so an empty reply keeps
     * the previous channels.
     */
    private ArrayList<SopcastServiceListItem> channels = new ArrayList<>();
    /**
     * Index into channels of the channel last tapped; it must stay below channels.size(), which
     * applyChannels enforces by resetting it to 0.
     */
    private int selectedIndex = 0;//调用修改频道源的频道
    /**
     * One flag for the fragment's whole lifetime: after the first failed channel request has been
     * retried, later failures are not retried.
     */
    private boolean canRetry = true;

    /**
     * Shown for every category except the all entry, which hides it so the channel grid gets the
     * space.
     */
    @ViewInject(R.id.recommend_channel_layout)
    private ScrollView recommendLayout;

    //左侧栏目图标，随皮肤切换
    private int[] moduleIcons;

    //左侧栏目名称
    private int[] moduleNameIds = new int[]{
            R.string.wo_sopcast_item6_look_back,
            R.string.wo_sopcast_item3_cctv,
            R.string.wo_sopcast_item7_abss,
            R.string.wo_sopcast_item4_local_channel,
            R.string.wo_sopcast_item1_all
    };

    /**
     * Order matters: loadModuleIcons must run before initAdapters, because buildModuleItems
     * indexes moduleIcons by position, and the controller needs the requester created just above.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = new HttpRequester(getActivity());
        responseCache = new JsonCacheDao();
        playerController = new PayOrderController(requestManager, getActivity());

        loadModuleIcons();
        initAdapters();
    }

    /**
     * Runs once the injected views exist; the grids get their adapters before loadCachedRecommend,
     * so the cached data it applies reaches the screen at once.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupModuleList();
        setupRecommendGrids();
        loadCachedRecommend();
        setupAllChannelGrid();
    }

    /**
     * Creates all four adapters over the fragment's lists and wires the category and channel click
     * handlers; the module entries are built here as well.
     */
    private void initAdapters() {
        //左侧模块栏目
        moduleAdapter = new TvModuleAdapter(getActivity(),
                R.layout.tv_module_item_layout, moduleItems);
        moduleAdapter.setModuleClickListener(new TvModuleAdapter.OnModuleClickListener() {
            @Override
            public void onModuleClick(LeftTvModuleItem tvModule) {
                // Matches on the label text produced by getString in buildModuleItems, so an entry
                // whose label equals none of these literals triggers nothing.
                switch (tvModule.getTvModuleName()) {
                    case "今日看啥":
                        if (todayNotice != null) {
                            // Plays the notice's content and column IDs with "0" and null extras;
                            // without a notice a toast is shown instead.
                            TVMainActivity.getInstance().mPageJumpHelper.setTodayShowInfoAndPlay(
                                    todayNotice.getContentId(), todayNotice.getColumnid(),
                                    "0", null, null, null);
                        } else {
                            Toast.makeText(getActivity(), "暂无专题活动", Toast.LENGTH_SHORT).show();
                        }
                        recommendLayout.setVisibility(View.VISIBLE);
                        break;
                    case "央视":
                        TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(2, null);
                        recommendLayout.setVisibility(View.VISIBLE);
                        break;
                    case "卫视":
                        TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(3, null);
                        recommendLayout.setVisibility(View.VISIBLE);
                        break;
                    case "地方台":
                        if (todayNotice != null) {
                            // Local channels open only when showLocal is "0"; any other value, or
                            // no notice at all, shows the request-error toast, the same rule that
                            // removes the entry in handleTodayNotice.
                            if ("0".equals(todayNotice.getShowLocal())) {
                                TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(4, null);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.request_data_error), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.request_data_error), Toast.LENGTH_SHORT).show();
                        }
                        recommendLayout.setVisibility(View.VISIBLE);
                        break;
                    case "体育":

                        break;
                    case "全部":
                        // Loads channel type 1 into the grid and hides the recommendation area so
                        // the grid replaces it.
                        loadChannels(1);
                        recommendLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Vertical divider with a footer divider after the last entry, using the left-menu divide
        // drawable.
        divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        divider.setFootDivider(true);
        divider.setmDivider(getResources().getDrawable(R.drawable.icon_left_menu_divide));

        buildModuleItems();

        //猜你喜欢
        likeAdapter = new TvRecommendAdapter(getActivity(),
                likeChannels, R.layout.tv_recommend_channel_item);

        //朋友圈爆款
        friendAdapter = new TvRecommendAdapter(getActivity(),
                friendChannels, R.layout.tv_recommend_channel_item);

        //全部频道
        allChannelAdapter = new ServiceListAdapter(getActivity(),
                R.layout.all_channel_list_item, channels);
        // Tapping a channel stores its index, preloads its order info, then resolves its source;
        // checkOrderStatus is called only after the source step, so onFinished reads the URLs
        // resolveSource wrote.
        allChannelAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before setOrderInfo and the async source lookup so onFinished later reads
                // the same channel.
                selectedIndex = position;
                playerController.setOrderInfo(channels.get(selectedIndex).getId(),
                        channels.get(selectedIndex).getServiceType(),
                        channels.get(selectedIndex).getColumnServiceType(),
                        channels.get(selectedIndex).getColumnServiceId(),
                        null,
                        channels.get(selectedIndex).getNeedStatus());
                resolveSource(channels.get(position).getId(),
                        position, channels.get(position).getType());
            }
        });
    }

    /**
     * Rebuilds all five entries from scratch: entry i takes icon i and name i, so moduleIcons and
     * moduleNameIds must have the same length and order.
     */
    private void buildModuleItems() {
        if (moduleItems.size() > 0) {
            moduleItems.clear();
        }
        for (int i = 0; i < moduleNameIds.length; i++) {
            LeftTvModuleItem tvModuleItem = new LeftTvModuleItem();
            tvModuleItem.setPosition(i);
            tvModuleItem.setTvModuleLogoId(moduleIcons[i]);
            tvModuleItem.setTvModuleName(getString(moduleNameIds[i]));
            moduleItems.add(tvModuleItem);
        }
    }

    private void loadModuleIcons() {
        // The white skin gets the white selector set and every other suffix the default one; both
        // arrays follow the moduleNameIds order.
        if ("white".equals(SkinManager.getInstance().getSuffix())) {
            moduleIcons = new int[]{
                    R.drawable.skin_icon_sopcast_kansha_selector_white,
                    R.drawable.skin_icon_sopcast_cctv_selector_white,
                    R.drawable.skin_icon_sopcast_tv_selector_white,
                    R.drawable.skin_icon_sopcast_local_selector_white,
                    R.drawable.skin_icon_sopcast_all_selector_white
            };
        } else {
            moduleIcons = new int[]{
                    R.drawable.skin_icon_sopcast_kansha_selector,
                    R.drawable.skin_icon_sopcast_cctv_selector,
                    R.drawable.skin_icon_sopcast_tv_selector,
                    R.drawable.skin_icon_sopcast_local_selector,
                    R.drawable.skin_icon_sopcast_all_selector
            };
        }
    }

    /**
     * Reloads icons for the new skin and rebuilds the entry list so the left column redraws with
     * them.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        loadModuleIcons();
        buildModuleItems();
        moduleAdapter.notifyDataSetChanged();
    }

    /**
     * Fires both network requests; their replies update the module list and the recommendation
     * grids when they arrive.
     */
    @Override
    protected void loadData() {
        requestTodayNotice();
        requestRecommendSubjects();
    }

    /**
     * Each grid item opens its channel by type and channel ID; the typeId must be a numeric string
     * because it goes through Integer.valueOf.
     */
    private void setupRecommendGrids() {
        likeGridView.setAdapter(likeAdapter);
        likeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //猜你喜欢--1
                TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(
                        Integer.valueOf(likeChannels.get(position).getTypeId()),
                        likeChannels.get(position).getChannelId()
                );
            }
        });

        friendGridView.setAdapter(friendAdapter);
        friendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //朋友圈爆款--2
                TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(
                        Integer.valueOf(friendChannels.get(position).getTypeId()),
                        friendChannels.get(position).getChannelId()
                );
            }
        });
    }

    /**
     * Attaches the divider, a vertical layout and the module adapter; the notify makes the entries
     * built in onCreate appear.
     */
    private void setupModuleList() {
        moduleList.addItemDecoration(divider);
        moduleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        moduleList.setAdapter(moduleAdapter);
        moduleAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the user's mobile to the index endpoint; the reply is stored as todayNotice and
     * decides whether the local-channel entry stays.
     */
    private void requestTodayNotice() {
        String[] keys = new String[]{"mobile"};
        String[] params = new String[]{WOTVApplication.getInstance().getUserInfo().getMobile()};

        try {
            requestManager.postSignedParams(
                    "http://tv.example:8090/video/1.1.4/initIndex",
                    keys, params,
                    true,
                    new TodayNoticeCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handleTodayNotice((TodayNoticeData) response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        public void handleTodayNotice(TodayNoticeData response) {
                            if (response != null) {
                                todayNotice = response;
                                // Keeps the local entry only when showLocal is "0". Example: from
                                // the five entries, removing index 3 drops the local entry and the
                                // all entry moves to index 3.
                                if (!"0".equals(todayNotice.getShowLocal())) {
                                    moduleItems.remove(3);
                                    moduleAdapter.notifyDataSetChanged();
                                }
                            } else {//地方台不显示了
                                moduleItems.remove(3);
                                moduleAdapter.notifyDataSetChanged();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Only exceptions raised while building or sending the request land here; reply
            // failures go to the callback's onError.
            CrashHandler.getInstance().recordException(tag, e);
        }
    }

    /**
     * Skipped entirely when the mobile number is empty, which leaves both subject IDs unset and
     * both refresh buttons inactive.
     */
    private void requestRecommendSubjects() {
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            String[] keys = new String[]{
                    "mobile"
            };
            String[] params = new String[]{
                    WOTVApplication.getInstance().getUserInfo().getMobile()
            };

            try {
                requestManager.postSignedParams(
                        "http://tv.example:8090/video/1.2.0/queryTVContent",
                        keys, params, true,
                        new TvRecommendChannelSubjectCallback(responseCache) {
                            @Override
                            public void onResponse(Object response) {
                                handleSubjects((List<TVRecommendChannelSubject>) response);
                            }

                            @Override
                            public void onServerError(String status, String message) {
                                LogUtils.log(tag, "status:" + status + ",message:" + message);
                            }

                            @Override
                            public void onError(Call call, Exception e) {

                            }

                            public void handleSubjects(List<TVRecommendChannelSubject> response) {
                                // A null or empty reply is ignored, so whatever the cache or a
                                // prior load showed stays on screen.
                                if (DeviceInfoUtils.isListNotEmpty(response)) {
                                    applySubjects(response);
                                }
                            }
                        }
                );
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(tag, e);
            }
        }
    }

    /**
     * Subject 0 feeds the like grid and subject 1 the friend grid; each grid is replaced only when
     * its subject has content. The list must hold at least one subject.
     */
    private void applySubjects(List<TVRecommendChannelSubject> subjects) {
        if (DeviceInfoUtils.isListNotEmpty(subjects.get(0).getContent())) {
            if (likeChannels.size() > 0) {
                likeChannels.clear();
            }
            likeSubjectId = subjects.get(0).getSubjectId();
            likeChannels.addAll(subjects.get(0).getContent());
            // This value becomes the startIndex sent by the next like refresh.
            likeNextIndex = likeChannels.size() + 1;//len=6,init 7,next refresh will be 7
            likeAdapter.notifyDataSetChanged();
        }

        // The second subject is optional; without it the friend grid keeps its current items.
        if (subjects.size() > 1) {
            if (DeviceInfoUtils.isListNotEmpty(subjects.get(1).getContent())) {
                if (friendChannels.size() > 0) {
                    friendChannels.clear();
                }
                friendSubjectId = subjects.get(1).getSubjectId();
                friendChannels.addAll(subjects.get(1).getContent());
                friendNextIndex = friendChannels.size() + 1;//len=6,init 7,next refresh will be 7
                friendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 调出缓存中上次查到的频道数据
     */
    private void loadCachedRecommend() {
        // Shows the last stored subjects before the network reply arrives; a missing entry shows
        // nothing, and parse or apply failures are recorded instead of thrown.
        try {
            String url = "http://tv.example:8090/video/1.2.0/queryTVContent";
            String responseJson = responseCache.getValue(url);
            if (!TextUtils.isEmpty(responseJson)) {
                TVRecommendChannelData response = new Gson().fromJson(responseJson,
                        TVRecommendChannelData.class);
                if (response != null) {
                    if (response.getData() != null) {
                        applySubjects(response.getData());
                    }
                }
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }

    /**
     * 猜你喜欢换一批
     */
    private int likeNextIndex = 0;
    /**
     * Bound by xUtils to the refresh button's click; it does nothing until a like subject has been
     * loaded.
     */
    @Event(value = R.id.recommend_refresh)
    private void likeRecommendRefresh(View v) {
        if (!TextUtils.isEmpty(likeSubjectId)) {
            loadRecommendPage(likeSubjectId, likeNextIndex + "");
        }
    }

    /**
     * 朋友圈爆款换一批
     */
    private int friendNextIndex = 0;
    /**
     * Bound by xUtils to the friend refresh button; inactive until a friend subject ID exists.
     */
    @Event(value = R.id.friend_recommend_refresh)
    private void friendRecommendRefresh(View v) {
        if (!TextUtils.isEmpty(friendSubjectId)) {
            loadRecommendPage(friendSubjectId, friendNextIndex + "");
        }
    }

    /**
     * Requests six items of one subject from startIndex and routes the reply by comparing
     * subjectId with the current like and friend IDs; if neither matches, the reply is dropped.
     */
    private void loadRecommendPage(final String subjectId, String startIndex) {
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            String[] keys = new String[] {
                    "mobile",
                    "subject_id",
                    "startIndex",
                    "count"
            };
            String[] params = new String[] {
                    WOTVApplication.getInstance().getUserInfo().getMobile(),
                    subjectId,
                    startIndex,
                    "6"
            };

            try {
                requestManager.postSignedParams(
                        "http://tv.example:8090/video/1.2.0/queryTVContent",
                        keys, params, true,
                        new TvRecommendChannelRefreshCallback() {
                            @Override
                            public void onResponse(Object response) {
                                handleChannels((List<TVRecommendChannel>) response);
                            }

                            @Override
                            public void onBefore(Request request) {
                                // Progress is shown before the request goes out and hidden in
                                // onAfter, pairing show and hide around each refresh.
                                FragmentTV.this.showProgress();
                                super.onBefore(request);
                            }

                            @Override
                            public void onServerError(String status, String message) {
                                LogUtils.log(tag, "status:" + status + ",message:" + message);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                LogUtils.log(tag, "cause:" + e.getCause() + ",message:" + e.getMessage());
                            }

                            @Override
                            public void onAfter() {
                                FragmentTV.this.hideProgress();
                                super.onAfter();
                            }

                            public void handleChannels(List<TVRecommendChannel> response) {
                                if (DeviceInfoUtils.isListNotEmpty(response)) {
                                    // If both subject IDs were equal, the like branch would take
                                    // the reply and the friend grid would not change.
                                    if (subjectId.equals(likeSubjectId)) {
                                        likeChannels.clear();
                                        likeChannels.addAll(response);
                                        // Paging example: after 6 first items the index is 7; a
                                        // full page of 6 moves it to 13; a page of 4 resets it to
                                        // 1 so the next press starts from the top.
                                        if (response.size() < 6) {//非6个返回数据，则返回第一页
                                            likeNextIndex = 1;
                                        } else {
                                            // Adds the size of the page just stored, which equals
                                            // the reply size because the list was cleared first.
                                            likeNextIndex = likeNextIndex + likeChannels.size();
                                        }
                                        likeAdapter.notifyDataSetChanged();
                                    } else if (subjectId.equals(friendSubjectId)) {
                                        friendChannels.clear();
                                        friendChannels.addAll(response);
                                        if (response.size() < 6) {//非6个返回数据，则返回第一页
                                            friendNextIndex = 1;
                                        } else {
                                            friendNextIndex = friendNextIndex + friendChannels.size();
                                        }
                                        friendAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                );
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(tag, e);
            }
        }
    }

    private void setupAllChannelGrid() {
        // Three columns for the all-channel grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        allChannelList.setLayoutManager(gridLayoutManager);
        allChannelList.setAdapter(allChannelAdapter);
    }

    /**
     * 加载频道数据
     */
    private void loadChannels(final int type) {
        // Posts the channel type and mobile; a reply is applied to the grid and cached under the
        // URL plus type, and a failure triggers a single retry.
        try {
            String[] keys = new String[]{
                    "type",
                    "mobile",
            };
            String[] values = new String[]{
                    "" + type,
                    WOTVApplication.getInstance().getUserInfo().getMobile()
            };

            requestManager.postSignedParams(
                    "http://tv.example:8090/video/1.2.0/channelList",
                    keys, values,
                    true,
                    new SopcastChannelsCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handleChannelData((ChannelsData) response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            LogUtils.log(tag, e.toString());
                            // The retry reuses the same type; since canRetry is never set back,
                            // only the fragment's first failure is retried.
                            if (canRetry) {
                                canRetry = false;
                                loadChannels(type);
                            } //只重试一次
                        }

                        public void handleChannelData(ChannelsData response) {
                            if (response != null) {
                                applyChannels(response);
                                //通过标记请求的频道类型作为缓存id
                                String responseJson = new Gson().toJson(response);
                                // Cache key is the channel URL with the type appended, for example
                                // type 1 ends in channelList1, so each type and the recommendation
                                // entry keep separate keys.
                                String url = "http://tv.example:8090/video/1.2.0/channelList" + type;
                                // Saved after applyChannels has updated the grid, so the display
                                // does not wait on the cache write.
                                responseCache.saveAsync(url, responseJson);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }

    /**
     * Copies a non-empty reply into channels, clamps selectedIndex and installs a fresh order
     * listener; an empty list changes nothing and keeps the old listener.
     */
    private void applyChannels(ChannelsData response) {
        if (response != null) {
            if (response.getChannels().size() > 0) {
                channels.clear();
                for (int i = 0; i < response.getChannels().size(); i++) {
                    channels.add(response.getChannels().get(i));
                }
                allChannelAdapter.notifyDataSetChanged();

                // Example: selectedIndex 8 with a new list of 5 channels becomes 0, so the get
                // calls below stay in range.
                if (selectedIndex >= channels.size()) {
                    selectedIndex = 0;
                }
                // Preloads order info for the selected channel so the controller already refers to
                // a valid channel before any tap.
                playerController.setOrderInfo(
                        channels.get(selectedIndex).getId(),
                        channels.get(selectedIndex).getServiceType(),
                        channels.get(selectedIndex).getColumnServiceType(),
                        channels.get(selectedIndex).getColumnServiceId(),
                        null,
                        channels.get(selectedIndex).getNeedStatus()
                );
                // Replaced on every successful load; only the latest listener receives controller
                // events.
                playerController.setListener(new PayOrderController.OrderListener() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void onPayRequired(String productId, String productName, String productDescription,
                                              String productPrice, String productType, int needStatus) {
                        // Shows the order dialog with the product details; needStatus is not
                        // passed on to it.
                        new OrderDialog(getActivity()).init().showOrder(productId, productName, productDescription,
                                productPrice, productType);
                    }

                    @Override
                    public void onRequestError() {

                    }

                    @Override
                    public void onFinished() {
                        // Rechecks the list and index because channels can be replaced between the
                        // tap and this callback.
                        if (DeviceInfoUtils.isListNotEmpty(channels)) {
                            if (selectedIndex < channels.size()) {
                                // Type "1" opens the player with the H and C resource URLs written
                                // by resolveSource, type "2" with the play link; any other type
                                // opens nothing.
                                if ("1".equals(channels.get(selectedIndex).getType())) {
                                    Intent intent = new Intent(getActivity(), VideoFullscreenPlayerActivity.class);
                                    intent.putExtra("isSopcast", true);
                                    intent.putExtra("hResUrl", channels.get(selectedIndex).getH_resUrl());
                                    intent.putExtra("cResUrl", channels.get(selectedIndex).getC_resUrl());
                                    intent.putExtra("cid", channels.get(selectedIndex).getId());
                                    intent.putExtra("mProgramName", channels.get(selectedIndex).getName());
                                    startActivity(intent);
                                } else if ("2".equals(channels.get(selectedIndex).getType())) {
                                    Intent intent = new Intent(getActivity(), VideoFullscreenPlayerActivity.class);
                                    intent.putExtra("isSopcast", true);
                                    intent.putExtra("resUrl", channels.get(selectedIndex).getPlayLink());
                                    intent.putExtra("cid", channels.get(selectedIndex).getId());
                                    intent.putExtra("mProgramName", channels.get(selectedIndex).getName());
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                });
            }
        }
    }

    private void resolveSource(String channelId, final int position, String type) {
        // Type "1" fetches the channel's live source over GET and stores its resource URLs; type
        // "2" only needs the storage permission before checking order status; other types do
        // nothing.
        if ("1".equals(type)) {
            String url = "http://live.example/LiveSource.jsp?channelId=" + channelId;
            requestManager.get(url, new StringCallback() {
                @Override
                public void onResponse(Object response) {
                    handleLiveSource((String) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.log(tag, e.toString());
                }

                public void handleLiveSource(String response) {
                    String source = response;
                    // The reply may carry text before the JSON, so everything up to the first
                    // brace is cut: "x{...}" becomes "{...}". A reply with no brace ends here and
                    // no order check follows.
                    if (!source.startsWith("{")) {
                        int jsonStart = source.indexOf("{");
                        if (jsonStart < 0) {
                            return;
                        }
                        source = source.substring(jsonStart);
                    }
                    TVChannelInfoDemo channelInfo;
                    try {
                        channelInfo = new Gson().fromJson(source, TVChannelInfoDemo.class);
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    if (channelInfo != null) {
                        // Writes into the captured position, not selectedIndex, so a later tap
                        // does not redirect these URLs.
                        channels.get(position).setC_resUrl(channelInfo.getC_resUrl());
                        channels.get(position).setH_resUrl(channelInfo.getH_resUrl());
                        playerController.checkOrderStatus();
                    }
                }
            });
        } else if ("2".equals(type)) {
            PackageManager pkm = getActivity().getPackageManager();
            // Checks the storage permission for the application's package through PackageManager
            // rather than a runtime permission helper.
            boolean have_permission = PackageManager.PERMISSION_GRANTED ==
                    pkm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                    WOTVApplication.getInstance().getPackageName());

            if (!have_permission) {
                // Requests the permission with request code 1; this path does not go on to
                // checkOrderStatus.
                pub.devrel.easypermissions.EasyPermissions.requestPermissions(getActivity(),
                        "应用需要您的文件存储权限，请点击同意，否则无法切换清晰度",
                        1,
                        new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE" }
                );
            } else {
                // Permission already granted, so the order check runs at once and onFinished opens
                // the player with the play link.
                playerController.checkOrderStatus();
            }
        }
    }
}
