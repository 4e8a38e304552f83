/*
 * Parses the reply into VideoDetailsDatas and returns it only when its status is "0", otherwise
 * null. The untyped onResponse(Object) is forwarded to a typed onResponse(VideoDetailsDatas),
 * which is empty unless a subclass overrides it.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.VideoDetailsDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class VideoDetailsListCallback extends Callback {

    @Override
    public VideoDetailsDatas parseNetworkResponse(Response response) throws Exception {
        return parseVideoDetailsList(response);
    }

    public VideoDetailsDatas parseVideoDetailsList(Response response) throws IOException {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        VideoDetailsDatas veDatas = new Gson().fromJson(json, VideoDetailsDatas.class);
        // Any status other than the exact string "0" produces null, so the typed onResponse must
        // handle null.
        if (!"0".equals(veDatas.getStatus())) {
            return null;
        }
        return veDatas;
    }

    /**
     * Hands the reply on to onResponse(VideoDetailsDatas); callers override either form.
     */
    @Override
    public void onResponse(Object response) {
        // The cast holds because the parsed result is a VideoDetailsDatas or null.
        onResponse((VideoDetailsDatas) response);
    }

    public void onResponse(VideoDetailsDatas response) {
    }
}
