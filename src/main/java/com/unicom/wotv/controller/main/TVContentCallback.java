/*
 * Parses the queryTVContent reply and hands a good one to FragmentTV.applyRecommendSubjects. A
 * reply counts as good when its status is "0" and it has at least one subject. In
 * parseNetworkResponse, such a reply's raw JSON is also saved in the HttpClient cache before the
 * parsed object is returned. Errors are only logged.
 */
package com.unicom.wotv.controller.main;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.TVRecommendChannelData;
import com.unicom.wotv.cache.HttpClient;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * queryTVContent reply of FragmentTV: a good reply is cached under the request URL, which
 * FragmentTV.loadCachedRecommend reads, and fills both recommend grids.
 */
class TVContentCallback extends Callback<TVRecommendChannelData> {

    private static final String URL = "http://tv.service.example:8090/video/1.2.0/queryTVContent";
    private final FragmentTV fragment;
    private final HttpClient cache;

    TVContentCallback(FragmentTV fragment, HttpClient cache) {
        this.fragment = fragment;
        this.cache = cache;
    }

    @Override
    public TVRecommendChannelData parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        TVRecommendChannelData data = new Gson().fromJson(json, TVRecommendChannelData.class);
        if (data != null && "0".equals(data.getStatus()) && data.getData() != null && data.getData().size() > 0) {
            // Only a reply that passes the same check as onResponse is cached, so a failed or
            // empty reply does not overwrite an earlier good cache entry.
            cache.saveCache(URL, json);
        }
        return data;
    }

    @Override
    public void onResponse(TVRecommendChannelData response) {
        try {
            if (response != null && "0".equals(response.getStatus()) && response.getData() != null && response.getData().size() > 0) {
                fragment.applyRecommendSubjects(response.getData());
            }
        } catch (Exception e) {
            // An exception while filling the grids is recorded through CrashHandler instead of
            // leaving this callback.
            CrashHandler.getInstance().recordException(fragment.logTag, e);
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.log(fragment.logTag, e.toString());
    }
}
