/*
 * Shows the left recommend panel as a two-column grid of hot-channel items, and places a new
 * FragmentRecommendRight into the recommend_right_layout container. When the base class calls
 * onLoadData, any cached items are added first. Then up to four items are requested for the user's
 * mobile number; a non-empty response replaces the shown items and is written back to the cache.
 * Taps dispatch on the item's type to the main activity's page-jump helper.
 */
package com.unicom.wotv.controller.main.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.RecommendLeftAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.RecommendLeftItem;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.RecommendLeftCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.WrapContentRecycleView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_recommend_v2)
public class FragmentRecommendV2 extends WOTVBaseFragment {
    @ViewInject(R.id.recommend_recycler_view)
    private WrapContentRecycleView recyclerView;
    private RecommendLeftAdapter adapter;
    private HttpRequester httpRequester;
    private JsonCacheDao cacheManager;
    private final String tag = FragmentRecommendV2.class.getSimpleName();
    /**
     * Handed to the adapter and changed only in place, each change followed by
     * notifyDataSetChanged.
     */
    private List<RecommendLeftItem> items = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpRequester = new HttpRequester<>(tag);
        cacheManager = new JsonCacheDao();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadCachedChannels and the response handler both call this adapter's
        // notifyDataSetChanged.
        adapter = new RecommendLeftAdapter(getActivity(), items);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);
        // Each run replaces whatever fragment is in the container with a new instance.
        FragmentRecommendRight fragmentRecommendRight = new FragmentRecommendRight();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.recommend_right_layout, fragmentRecommendRight);
        fragmentTransaction.commit();
        setupItemClicks();
    }

    @Override
    protected void onLoadData() {
        //加载缓存数据
        loadCachedChannels();
        //加载网络数据
        loadChannels();
    }

    /**
     * Type 1 opens a channel and parses channelType with Integer.valueOf, which throws on
     * non-numeric text. Types 2, 3 and 4 go to the teleplay, movie and art info calls. Type 6
     * repeats the movie call. Types 5 and 8 play the item's video URL. Any other type is ignored.
     */
    private void setupItemClicks() {
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (items.get(position).getType()) {
                    case 1:
                        TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(Integer.valueOf(items.get(position).getChannelType()), items.get(position).getChannelId());
                        break;
                    case 2:
                        TVMainActivity.getInstance().mPageJumpHelper.setTeleplayInfoAndPlay(items.get(position).getCid(), items.get(position).getColumnid(),items.get(position).getNeedStatus(), items.get(position).getServiceType(), items.get(position).getColumnServiceId(), items.get(position).getColumnServiceType());
                        break;
                    case 3:
                        TVMainActivity.getInstance().mPageJumpHelper.setMovieInfoAndPlay(items.get(position).getCid(), items.get(position).getColumnid(), items.get(position).getNeedStatus(), items.get(position).getServiceType(), items.get(position).getColumnServiceId(), items.get(position).getColumnServiceType());
                        break;
                    case 4:
                        TVMainActivity.getInstance().mPageJumpHelper.setArtInfoAndPlay(items.get(position).getCid(), items.get(position).getColumnid(), items.get(position).getNeedStatus(), items.get(position).getServiceType(), items.get(position).getColumnServiceId(), items.get(position).getColumnServiceType());
                        break;
                    case 5:
                        TVMainActivity.getInstance().mPageJumpHelper.startPlayback(items.get(position).getName(),
                                items.get(position).getVideoUrl(), items.get(position).getCid(),
                                items.get(position).getNeedStatus(), items.get(position).getServiceType(),
                                items.get(position).getColumnServiceId(), items.get(position).getColumnServiceType(), true);
                        break;
                    case 6:
                        TVMainActivity.getInstance().mPageJumpHelper.setMovieInfoAndPlay(items.get(position).getCid(), items.get(position).getColumnid(),items.get(position).getNeedStatus(), items.get(position).getServiceType(), items.get(position).getColumnServiceId(), items.get(position).getColumnServiceType());
                        break;
                    case 8:
                        TVMainActivity.getInstance().mPageJumpHelper.playFullscreenUrl(items.get(position).getName(), items.get(position).getVideoUrl(), items.get(position).getCid(), true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void loadChannels() {
        // 获取四个热门频道数据
        fetchChannels();
    }

    /**
     * Cached items are appended without clearing first. Parse errors are recorded, and the list is
     * left as it was.
     */
    private boolean loadCachedChannels() {
        try {
            String json = cacheManager.getValue("http://api.example:8090/video/1.2.1/queryHotChannels");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<RecommendLeftItem>>() {
                }.getType();
                List<RecommendLeftItem> list = gson.fromJson(json, type);
                if (DeviceInfoUtils.isListNotEmpty(list)) {
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
        return false;
    }

    private void fetchChannels() {
        // Without a mobile number no request is made, and only cached items stay shown.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            String params[] = new String[]{
                    "mobile",
                    "count"
            };
            String values[] = new String[]{
                    WOTVApplication.getInstance().getUserInfo().getMobile(),
                    "4"
            };
            try {
                httpRequester.postSignedParams("http://api.example:8090/video/1.2.1/queryHotChannels", params, values, true, new RecommendLeftCallback() {
                    @Override
                    public void onResponse(Object response) {
                        List<RecommendLeftItem> list = (List<RecommendLeftItem>) response;
                        handleChannels(list);
                    }

                    @Override
                    public void onResultCode(String resultCode, String message) {
                        // Any result code other than "0" shows the server message, but only while
                        // the fragment is still attached to an activity.
                        if (!"0".equals(resultCode) && getActivity() != null) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.debug(tag, e.toString());
                    }

                    // A null or empty list keeps both the shown items and the cache unchanged.
                    public void handleChannels(List<RecommendLeftItem> list) {
                        if (DeviceInfoUtils.isListNotEmpty(list)) {
                            if(items.size() > 0)
                                items.clear();
                            items.addAll(list);
                            adapter.notifyDataSetChanged();

                            Gson gson = new Gson();
                            String json = gson.toJson(list);
                            cacheManager.saveAsync("http://api.example:8090/video/1.2.1/queryHotChannels", json);
                        }
                    }
                });
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(tag, e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
