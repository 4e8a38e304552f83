/*
 * Parses the reply into TVVideoDatas with Gson and forwards the library's untyped
 * onResponse(Object) to a typed onResponse(TVVideoDatas). The typed form is empty by default. No
 * status check is made, so error replies arrive as normal objects.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.TVVideoDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class TvVideoCallback extends Callback {

    @Override
    public TVVideoDatas parseNetworkResponse(Response response) throws Exception {
        return parseTvVideo(response);
    }

    public TVVideoDatas parseTvVideo(Response response) throws IOException {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, TVVideoDatas.class);
    }

    /**
     * Hands the reply on to onResponse(TVVideoDatas); callers override either form.
     */
    @Override
    public void onResponse(Object response) {
        // The cast holds because parseNetworkResponse returns a TVVideoDatas or null.
        onResponse((TVVideoDatas) response);
    }

    public void onResponse(TVVideoDatas response) {
    }
}
