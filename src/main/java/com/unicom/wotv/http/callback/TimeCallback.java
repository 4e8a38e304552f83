/*
 * Parses the reply into TimeData with Gson, typed as Callback<TimeData>. It does no status check,
 * so the caller receives the parsed object or whatever Gson makes of the body.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.TimeData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class TimeCallback extends Callback<TimeData> {

    @Override
    public TimeData parseNetworkResponse(Response response) throws Exception {
        return parseTime(response);
    }

    public TimeData parseTime(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, TimeData.class);
    }
}
