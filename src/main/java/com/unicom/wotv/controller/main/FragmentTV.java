/*
 * Drives a TV-channel screen made of a left module menu, two recommended-channel grids and a
 * three-column grid of all channels. onActivityCreated builds the network client, response cache
 * and PayOrderController, wires each list to its backing ArrayList and fills the recommendation
 * grids from a cached response; loadData later sends the live requests. Callback classes receive
 * this fragment and feed results back through applyRecommendSubjects and applyChannels, which
 * clear and refill the shared lists in place and notify the adapters. playChannel then branches on
 * the column service type to start playback.
 */
package com.unicom.wotv.controller.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.ServiceListAdapter;
import com.unicom.wotv.adapter.TvModuleAdapter;
import com.unicom.wotv.adapter.TvRecommendAdapter;
import com.unicom.wotv.adapter.recyclerview.DividerItemDecoration;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.ChannelsData;
import com.unicom.wotv.bean.network.LeftTvModuleItem;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.TVRecommendChannel;
import com.unicom.wotv.bean.network.TVRecommendChannelData;
import com.unicom.wotv.bean.network.TVRecommendChannelSubject;
import com.unicom.wotv.bean.network.TodayNoticeData;
import com.unicom.wotv.cache.HttpClient;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.ListUtils;
import com.unicom.wotv.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 电视频道界面
 */
@ContentView(R.layout.fragment_fragment_tv)
public class FragmentTV extends WOTVBaseFragment {

    final String logTag = FragmentTV.class.getSimpleName();
    ArrayList<LeftTvModuleItem> moduleItems = new ArrayList<LeftTvModuleItem>();
    @ViewInject(R.id.tv_model_list)
    private RecyclerView moduleList;
    TvModuleAdapter moduleAdapter;
    ArrayList<TVRecommendChannel> likeChannels = new ArrayList<TVRecommendChannel>();
    String likeSubjectId;
    @ViewInject(R.id.recommend_channel_like_gridview)
    private CustomGridView likeGridView;
    TvRecommendAdapter likeAdapter;
    ArrayList<TVRecommendChannel> friendChannels = new ArrayList<TVRecommendChannel>();
    String friendSubjectId;
    @ViewInject(R.id.recommend_channel_friend_gridview)
    private CustomGridView friendGridView;
    TvRecommendAdapter friendAdapter;
    ArrayList<SopcastServiceListItem> allChannels = new ArrayList<SopcastServiceListItem>();
    /**
     * applyChannels reads allChannels at this index, so it must stay below the channel count.
     */
    int selectedIndex = 0;
    @ViewInject(R.id.all_channel)
    private RecyclerView allChannelView;
    private ServiceListAdapter allChannelAdapter;
    PayOrderController channelPlayer;
    TodayNoticeData todayNotice;
    private HttpRequester networkClient;
    HttpClient responseCache;
    boolean firstLoad = true;
    @ViewInject(R.id.recommend_channel_layout)
    ScrollView scrollView;
    /**
     * Parallel to moduleNames: entry i of each forms left-menu item i, so both arrays must keep
     * the same length and order.
     */
    private int[] moduleIcons = {R.drawable.icon_sopcast_kansha_selector,
            R.drawable.icon_sopcast_cctv_selector,
            R.drawable.icon_sopcast_tv_selector,
            R.drawable.icon_sopcast_local_selector,
            R.drawable.icon_sopcast_all_selector,
            };
    private int[] moduleNames = {
            R.string.wo_sopcast_item6_look_back,
            R.string.wo_sopcast_item3_cctv,
            R.string.wo_sopcast_item7_abss,
            R.string.wo_sopcast_item4_local_channel,
            R.string.wo_sopcast_item1_all,
            };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        networkClient = new HttpRequester<>(getActivity());
        responseCache = new HttpClient();

        // The player shares networkClient with the fragment's own requests.
        channelPlayer = new PayOrderController(networkClient, getActivity());

        // initRecommendGrids must run before loadCachedRecommend, because applying cached subjects
        // calls notifyDataSetChanged on likeAdapter and friendAdapter, which exist only after the
        // grids are set up.
        initLeftMenu();
        initRecommendGrids();
        loadCachedRecommend();
        initAllChannelGrid();
    }

    @Override
    protected void loadData() {
        // Both requests go out on every loadData call; their callbacks update the views when the
        // replies arrive.
        requestIndex();
        requestTVContent();
    }

    /**
     * 初始化tab的所有表格
     */
    private void initRecommendGrids() {
        likeAdapter = new TvRecommendAdapter(getActivity(), likeChannels, R.layout.tv_recommend_channel_item);
        likeGridView.setAdapter(likeAdapter);
        // Each click listener gets the same list its adapter shows, so a clicked position maps
        // directly onto a channel.
        likeGridView.setOnItemClickListener(new RecommendChannelClickListener(likeChannels));

        friendAdapter = new TvRecommendAdapter(getActivity(), friendChannels, R.layout.tv_recommend_channel_item);
        friendGridView.setAdapter(friendAdapter);
        friendGridView.setOnItemClickListener(new RecommendChannelClickListener(friendChannels));
    }

    /**
     * 初始话左侧的所有tab
     */
    private void initLeftMenu() {
        moduleAdapter = new TvModuleAdapter(getActivity(), R.layout.tv_module_item_layout, moduleItems);
        moduleAdapter.setModuleClickListener(new ModuleClickListener(this));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1);
        decoration.setFootDivider(true);
        decoration.setmDivider(getResources().getDrawable(R.drawable.icon_left_menu_divide));
        moduleList.addItemDecoration(decoration);
        moduleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        moduleList.setAdapter(moduleAdapter);

        fillModuleList();
    }

    private void fillModuleList() {
        // Clearing first makes repeated calls rebuild the five items instead of appending
        // duplicates.
        if (moduleItems.size() > 0) {
            moduleItems.clear();
        }
        for (int i = 0; i < moduleNames.length; i ++) {
            LeftTvModuleItem item = new LeftTvModuleItem();
            item.setPosition(i);
            item.setTvModuleLogoId(moduleIcons[i]);
            item.setTvModuleName(getString(moduleNames[i]));
            moduleItems.add(item);
        }
        moduleAdapter.notifyDataSetChanged();
    }


    private void requestIndex() {
        String[] keys = {"mobile"};
        // Unlike the other requests here, this one is sent even when the mobile number is empty.
        String[] values = {WOTVApplication.getInstance().getUserInfo().getMobile()};
        try {
            networkClient.request("http://tv.service.example:8090/video/1.1.4/initIndex", keys, values, true, new IndexCallback(this));
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(logTag, e);
        }
    }

    private void requestTVContent() {
        // Without a mobile number no request is made, and whatever the cache filled stays on
        // screen.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            String[] keys = {"mobile"};
            String[] values = {WOTVApplication.getInstance().getUserInfo().getMobile()};
            try {
                networkClient.request("http://tv.service.example:8090/video/1.2.0/queryTVContent", keys, values, true, new TVContentCallback(this, responseCache));
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(logTag, e);
            }
        }
    }

    /**
     * Requires a non-null, non-empty subjects list, since get(0) is read unchecked. Subject 0
     * fills the like grid and subject 1 the friend grid; a subject with empty content leaves that
     * grid's old channels in place. The next index is one past the loaded count: 6 channels give
     * 7, the startIndex a refresh will request.
     */
    void applyRecommendSubjects(List<TVRecommendChannelSubject> subjects) {
        if (ListUtils.isNotEmpty(subjects.get(0).getContent())) { //set first to like group
            if (likeChannels.size() > 0) {
                likeChannels.clear();
            }
            likeSubjectId = subjects.get(0).getSubjectId();
            likeChannels.addAll(subjects.get(0).getContent());
            likeNextIndex = likeChannels.size() + 1;
            likeAdapter.notifyDataSetChanged();
        }

        if (subjects.size() > 1 && ListUtils.isNotEmpty(subjects.get(1).getContent())) { //set second to friend group
            if (friendChannels.size() > 0) {
                friendChannels.clear();
            }
            friendSubjectId = subjects.get(1).getSubjectId();
            friendChannels.addAll(subjects.get(1).getContent());
            friendNextIndex = friendChannels.size() + 1;
            friendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载缓存中的推荐频道
     */
    private void loadCachedRecommend() {
        try {
            // The queryTVContent URL is the cache key, so the grids show the last stored response
            // before the network replies.
            String response = responseCache.getCache("http://tv.service.example:8090/video/1.2.0/queryTVContent");
            if (!TextUtils.isEmpty(response)) {
                TVRecommendChannelData data = new Gson().fromJson(response, TVRecommendChannelData.class);
                // Malformed JSON makes Gson throw, and the catch below only records the exception.
                if (data != null && data.getData() != null) {
                    applyRecommendSubjects(data.getData());
                }
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(logTag, e);
        }
    }

    @Event(R.id.like_recommend_refresh)
    private void likeRecommendRefresh(View view) {
        // Refresh does nothing until a subject id has been loaded, from cache or network.
        if (!TextUtils.isEmpty(likeSubjectId)) {
            requestChannelContent(likeSubjectId, "" + likeNextIndex);
        }
    }

    @Event(R.id.friend_recommend_refresh)
    private void friendRecommendRefresh(View view) {
        if (!TextUtils.isEmpty(friendSubjectId)) {
            requestChannelContent(friendSubjectId, "" + friendNextIndex);
        }
    }

    /**
     * One past the number of channels each grid received in applyRecommendSubjects and sent as
     * startIndex on refresh; both are 0 before anything loads.
     */
    int likeNextIndex = 0;
    int friendNextIndex = 0;

    /**
     * Asks for six channels of the subject starting at startIndex; the callback is given the
     * subject id so it knows which grid the reply belongs to.
     */
    private void requestChannelContent(String subjectId, String startIndex) {
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            String[] keys = {"mobile", "subject_id", "startIndex", "count"};
            String[] values = {WOTVApplication.getInstance().getUserInfo().getMobile(), subjectId, startIndex, "6"};
            try {
                networkClient.request("http://tv.service.example:8090/video/1.2.0/queryTVContent", keys, values, true, new SubjectContentCallback(this, subjectId));
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(logTag, e);
            }
        }
    }
    /**
     * 所有频道
     */
    private void initAllChannelGrid() {
        allChannelAdapter = new ServiceListAdapter(getActivity(), R.layout.all_channel_list_item, allChannels);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        allChannelView.setLayoutManager(manager);
        allChannelAdapter.setOnItemClickListener(new AllChannelClickListener(this));
        allChannelView.setAdapter(allChannelAdapter);
    }

    /**
     * subTabId is sent as the type parameter and also handed to ChannelListCallback to identify
     * the reply.
     */
    void requestChannelList(int subTabId) {
        try {
            String[] keys = {"type", "mobile"};
            String[] values = {subTabId + "", WOTVApplication.getInstance().getUserInfo().getMobile()};
            networkClient.request("http://tv.service.example:8090/video/1.2.0/channelList", keys, values, true, new ChannelListCallback(this, subTabId));
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(logTag, e);
        }
    }

    /**
     * Null data or an empty channel list leaves the current grid and player settings untouched;
     * otherwise the existing list is refilled element by element.
     */
    void applyChannels(ChannelsData data) {
        if (data != null && data.getChannels().size() > 0) {
            allChannels.clear();
            for (int i = 0; i < data.getChannels().size(); i ++) {
                allChannels.add(data.getChannels().get(i));
            }
            allChannelAdapter.notifyDataSetChanged();

            // Points the player at the channel at selectedIndex in the freshly loaded list.
            channelPlayer.setOrderInfo(
                    allChannels.get(selectedIndex).getId(),
                    allChannels.get(selectedIndex).getServiceType(),
                    allChannels.get(selectedIndex).getColumnServiceType(),
                    allChannels.get(selectedIndex).getColumnServiceId(),
                    allChannels.get(selectedIndex).getPayStatus(),
                    allChannels.get(selectedIndex).getNeedStatus()
            );
            // A new ChannelPlayCallback is installed on every non-empty load.
            channelPlayer.setListener(new ChannelPlayCallback(this));
        }
    }

    /**
     * Handles a channel according to its column service type ("1" or "2").
     */
    final void playChannel(String channelId, int columnServiceId, String columnServiceType) {
        // Any column service type other than "1" or "2" does nothing. Type "1" fetches the live
        // source for channelId and passes columnServiceId to the callback.
        if ("1".equals(columnServiceType)) {
            String e3url = "http://live.service.example/live/LiveSource.jsp?channelId=" + channelId;
            networkClient.fetch(e3url, new LiveSourceCallback(this, columnServiceId));
        } else if ("2".equals(columnServiceType)) {
            // Without storage permission the system request is shown with request code 1 and the
            // order check is skipped on this call, so playback must be triggered again after the
            // user grants it.
            if (getActivity().getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.unicom.wotv") != PackageManager.PERMISSION_GRANTED) {
                EasyPermissions.requestPermissions(getActivity(), "应用需要您的文件存储权限，请点击同意，否则无法切换清晰度", 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else {
                channelPlayer.checkOrderStatus();
            }
        }
    }
}
