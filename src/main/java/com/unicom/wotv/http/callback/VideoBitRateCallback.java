/*
 * Parses the reply into VideoBitRateData with Gson, typed as Callback<VideoBitRateData>. The
 * result is non-null only when the body parsed and its status is "0".
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.VideoBitRateData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class VideoBitRateCallback extends Callback<VideoBitRateData> {

    @Override
    public VideoBitRateData parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        VideoBitRateData data = new Gson().fromJson(json, VideoBitRateData.class);
        // The null check comes first, so a body that Gson maps to null returns null instead of
        // being dereferenced.
        if (data == null || !"0".equals(data.getStatus())) {
            return null;
        }
        return data;
    }
}
