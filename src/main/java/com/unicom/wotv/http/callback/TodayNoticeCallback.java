/*
 * Parses the reply into TodayNoticeData with Gson and forwards the library's untyped
 * onResponse(Object) to a typed onResponse(TodayNoticeData). The typed form is empty by default,
 * and no status check is made.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.TodayNoticeData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class TodayNoticeCallback extends Callback {

    @Override
    public TodayNoticeData parseNetworkResponse(Response response) throws Exception {
        return parseTodayNotice(response);
    }

    public TodayNoticeData parseTodayNotice(Response response) throws IOException {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, TodayNoticeData.class);
    }

    /**
     * Hands the reply on to onResponse(TodayNoticeData); callers override either form.
     */
    @Override
    public void onResponse(Object response) {
        // The cast holds because parseNetworkResponse above always produces a TodayNoticeData or
        // null.
        onResponse((TodayNoticeData) response);
    }

    public void onResponse(TodayNoticeData response) {
    }
}
