/*
 * Parses the reply into VideoDetailsData with Gson and forwards the library's untyped
 * onResponse(Object) to a typed onResponse(VideoDetailsData). The typed form does nothing by
 * default. No status check is applied.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.VideoDetailsData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class VideoDetailsCallback extends Callback {

    @Override
    public VideoDetailsData parseNetworkResponse(Response response) throws Exception {
        return parseVideoDetails(response);
    }

    public VideoDetailsData parseVideoDetails(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, VideoDetailsData.class);
    }

    /**
     * Hands the reply on to onResponse(VideoDetailsData); callers override either form.
     */
    @Override
    public void onResponse(Object response) {
        // The cast holds because parseNetworkResponse returns a VideoDetailsData or null.
        onResponse((VideoDetailsData) response);
    }

    public void onResponse(VideoDetailsData response) {
    }
}
