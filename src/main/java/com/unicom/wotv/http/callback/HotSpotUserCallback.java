/*
 * Logs the response body under the "HTTP" tag and returns it as Gson maps it onto a HotSpotUserID.
 * No status or null check is made, so the object reaches the callback whatever the server
 * reported.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.HotSpotUserID;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class HotSpotUserCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseHotSpotUser(response);
    }

    public HotSpotUserID parseHotSpotUser(Response response) throws Exception {
        HotSpotUserID data = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        data = new Gson().fromJson(content, HotSpotUserID.class);

        return data;
    }
}
