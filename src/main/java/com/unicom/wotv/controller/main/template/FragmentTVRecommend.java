/*
 * Shows two grids of recommended TV channels, "like" and "friend", each backed by its own list,
 * adapter, subject id and one-based start index. onCreate builds the adapters over the lists, and
 * onActivityCreated wires the grids and fills them from cached JSON. loadData asks the server for
 * fresh subjects, and handleSubjects puts the first subject into the like grid and the second into
 * the friend grid. Each refresh button then pages through its subject six channels at a time, and
 * the response is routed back to the list whose subject id it was requested with.
 */
package com.unicom.wotv.controller.main.template;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.TvRecommendAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.TVRecommendChannel;
import com.unicom.wotv.bean.network.TVRecommendChannelData;
import com.unicom.wotv.bean.network.TVRecommendChannelSubject;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.TvRecommendChannelRefreshCallback;
import com.unicom.wotv.http.callback.TvRecommendChannelSubjectCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tv_recommend)
public class FragmentTVRecommend extends WOTVBaseFragment {
    private final String TAG = FragmentTVRecommend.class.getSimpleName();

    @ViewInject(R.id.recommend_channel_like_gridview)
    private CustomGridView likeGridView;

    @ViewInject(R.id.recommend_channel_friend_gridview)
    private CustomGridView friendGridView;

    private TvRecommendAdapter likeAdapter;
    private TvRecommendAdapter friendAdapter;
    /**
     * The adapters hold these same list objects, so they are only cleared and refilled, never
     * replaced; each change is followed by notifyDataSetChanged.
     */
    private ArrayList<TVRecommendChannel> likeChannels = new ArrayList<>();
    private ArrayList<TVRecommendChannel> friendChannels = new ArrayList<>();
    /**
     * Stays null until handleSubjects runs, and while null the matching refresh button does
     * nothing.
     */
    private String likeSubjectId;
    private String friendSubjectId;
    /**
     * Despite its name this is the JSON cache, not the network client; it is also handed to the
     * subject callback.
     */
    private JsonCacheDao httpRequester;
    private HttpRequester apiClient;
    /**
     * One-based offset of the next page to request, sent as the startIndex parameter.
     */
    private int likeStartIndex = 0;
    private int friendStartIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new HttpRequester<>(getActivity());
        httpRequester = new JsonCacheDao();
        // Adapters are built here, before any view exists, so that handleSubjects can notify them
        // whenever data arrives.
        initAdapters();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initGridViews();
        // Cached content is shown first, so the grids are not empty while loadData requests fresh
        // subjects.
        loadChannelData();
    }

    @Override
    protected void loadData() {
        loadSubjects();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapters() {
        likeAdapter = new TvRecommendAdapter(getActivity(), likeChannels, R.layout.tv_recommend_channel_item);
        friendAdapter = new TvRecommendAdapter(getActivity(), friendChannels, R.layout.tv_recommend_channel_item);
    }

    /**
     * 初始化GridView
     */
    private void initGridViews() {
        likeGridView.setAdapter(likeAdapter);
        likeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The channel's type id is a string parsed to an int here, so a non-numeric value
                // throws NumberFormatException. The position indexes likeChannels directly because
                // the adapter was built over that list.
                TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(Integer.valueOf(likeChannels.get(position).getTypeId()), likeChannels.get(position).getChannelId());
            }
        });

        friendGridView.setAdapter(friendAdapter);
        friendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(Integer.valueOf(friendChannels.get(position).getTypeId()), friendChannels.get(position).getChannelId());
            }
        });
    }

    /**
     * 加载初始化数据
     */
    private void loadChannelData() {
        try {
            // Reads the cached JSON stored under a request address; an empty or missing value
            // leaves the grids as they are.
            String data = httpRequester.getValue("http://api.example:8090/wovideo/1.2.0/queryTVContent");
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                TVRecommendChannelData tvRecommendChannel = gson.fromJson(data, TVRecommendChannelData.class);
                if (tvRecommendChannel != null && tvRecommendChannel.getData() != null) {
                    // An empty subject list reaches handleSubjects and throws there; the catch
                    // below records it.
                    handleSubjects(tvRecommendChannel.getData());
                }
            }
        }catch (Exception e){
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }

    /**
     * 处理栏点数据
     *
     * @param subjects 栏点信息列表
     */
    private void handleSubjects(List<TVRecommendChannelSubject> subjects) throws Exception {
        // Expects at least one subject, or get(0) throws IndexOutOfBoundsException; both callers
        // catch and record it. A subject with no content leaves the current like grid and its
        // index untouched.
        if (DeviceInfoUtils.isListNotEmpty(subjects.get(0).getContent())) {
            if (likeChannels.size() > 0) {
                likeChannels.clear();
            }

            likeSubjectId = subjects.get(0).getSubjectId();
            likeChannels.addAll(subjects.get(0).getContent());
            // The next page starts right after what is shown: six cached channels give a start
            // index of 7.
            likeStartIndex = likeChannels.size() + 1;
            likeAdapter.notifyDataSetChanged();
        }

        // A second subject is optional; with only one, the friend grid keeps its old content.
        if (subjects.size() > 1) {
            if (DeviceInfoUtils.isListNotEmpty(subjects.get(1).getContent())) {
            if (friendChannels.size() > 0) {
                friendChannels.clear();
            }

            friendSubjectId = subjects.get(1).getSubjectId();
            friendChannels.addAll(subjects.get(1).getContent());
            friendStartIndex = friendChannels.size() + 1;
            friendAdapter.notifyDataSetChanged();
        }

        }
    }

    /**
     * 猜您喜欢刷新按钮点击，更换频道list
     */
    @Event(R.id.recommend_change_like_channel)
    private void likeRecommendRefresh(View view) {
        if (!TextUtils.isEmpty(likeSubjectId)) {
            // Parameters are sent as strings, so the int index is turned into text here.
            loadChannelList(likeSubjectId, "" + likeStartIndex);
        }
    }

    /**
     * 好友正在看刷新按钮点击，更换频道list
     */
    @Event(R.id.recommend_change_friend_channel)
    private void friendRecommendRefresh(View view) {
        if (!TextUtils.isEmpty(friendSubjectId)) {
            loadChannelList(friendSubjectId, "" + friendStartIndex);
        }
    }

    /**
     * 加载推荐内容
     * @param subjectId 栏点ID
     * @param startIndex 起始位置
     */
    private void loadChannelList(final String subjectId, String startIndex) {
        // Without a mobile number on the user info no request is made, so the grids keep their
        // current content.
        if (TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            return;
        }
        // Keys and values are matched by position; "6" is the page size that handleChannels
        // compares against.
        String[] key = {"mobile", "subject_id", "startIndex", "count"};
        String[] value = {WOTVApplication.getInstance().getUserInfo().getMobile(), subjectId, startIndex, "6"};
        try {
            apiClient.postSignedParams("http://tv.video.example:8090/video/1.2.0/queryTVContent", key, value, true, new TvRecommendChannelRefreshCallback() {
                @Override
                public void onBefore(Request request) {
                    // The loading indicator is shown before the request and hidden in onAfter.
                    showLoading();
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    hideLoading();
                    super.onAfter();
                }

                @Override
                public void onResponse(Object response) {
                    // The refresh callback is expected to deliver a list of channels; the cast is
                    // unchecked.
                    handleChannels((List<TVRecommendChannel>) response);
                }

                @Override
                public void onStatusError(String status, String message) {
                    LogUtils.logError(TAG, "status:" + status + ",message:" + message);
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.logError(TAG, "cause:" + e.getCause() + ",message:" + e.getMessage());
                }

                public void handleChannels(List<TVRecommendChannel> responses) {
                    if (DeviceInfoUtils.isListNotEmpty(responses)) {
                        // The reply is matched by the subject id captured when the request was
                        // made. If the ids changed in the meantime and neither matches, the reply
                        // is dropped; if both ids are equal, the like grid wins.
                        if (subjectId.equals(likeSubjectId)) {
                            likeChannels.clear();
                            likeChannels.addAll(responses);

                            // A short page wraps paging back to the start. Otherwise the index
                            // advances by the page size: start 7 with 6 results gives 13. An empty
                            // reply keeps the list and restarts the index at 1 (below).
                            if (responses.size() < 6) {
                                likeStartIndex = 1;
                            } else {
                                likeStartIndex = likeStartIndex + likeChannels.size();
                            }
                            likeAdapter.notifyDataSetChanged();
                        } else if (subjectId.equals(friendSubjectId)) {
                            friendChannels.clear();
                            friendChannels.addAll(responses);

                            // Same paging rule as the like grid: fewer than six results wrap to 1,
                            // otherwise the index grows by the number of results.
                            if (responses.size() < 6) {
                                friendStartIndex = 1;
                            } else {
                                friendStartIndex = friendStartIndex + friendChannels.size();
                            }
                            friendAdapter.notifyDataSetChanged();
                        }
                    } else if (subjectId.equals(likeSubjectId)) {
                        likeStartIndex = 1;
                    } else if (subjectId.equals(friendSubjectId)) {
                        friendStartIndex = 1;
                    }
                }
            });
        }catch (Exception e){
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }

    /**
     * 初始化栏点信息
     */
    private void loadSubjects() {
        if (TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            return;
        }
        String[] key = {"mobile"};
        String[] value = {WOTVApplication.getInstance().getUserInfo().getMobile()};
        try {
            // Same endpoint as the refresh, but with only the mobile parameter, so it returns the
            // subject list and not one page of channels.
            apiClient.postSignedParams("http://tv.video.example:8090/video/1.2.0/queryTVContent", key, value, true, new TvRecommendChannelSubjectCallback(httpRequester) {
                @Override
                public void onResponse(Object response) {
                    parseSubjects((List<TVRecommendChannelSubject>) response);
                }

                @Override
                public void onStatusError(String status, String message) {
                    LogUtils.logError(TAG, "status:" + status + ",message:" + message);
                }

                @Override
                public void onError(Call call, Exception e) {
                }

                public void parseSubjects(List<TVRecommendChannelSubject> responses) {
                    // handleSubjects declares Exception, so failures while filling the grids are
                    // recorded here and not passed back into the callback.
                    try {
                        if (DeviceInfoUtils.isListNotEmpty(responses)) {
                            handleSubjects(responses);
                        }
                    }catch (Exception e){
                        CrashHandler.getInstance().recordException(TAG, e);
                    }
                }
            });
        }catch (Exception e){
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }
}
