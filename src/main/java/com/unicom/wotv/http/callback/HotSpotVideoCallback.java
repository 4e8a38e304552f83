/*
 * Logs the response text and parses it with Gson into a HotSpotVideoData. The object is returned
 * only when it is non-null and its status is "0". A null parse result or any other status gives
 * null.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.HotSpotVideoData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class HotSpotVideoCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseHotSpotVideo(response);
    }

    public HotSpotVideoData parseHotSpotVideo(Response response) throws Exception {
        HotSpotVideoData data = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        data = new Gson().fromJson(content, HotSpotVideoData.class);
        if((data != null) && ("0".equals(data.getStatus()))) {

        }
        else {
            data = null;
        }

        return data;
    }
}
