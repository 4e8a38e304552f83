/*
 * Reads the reply body as a string, logs it and maps it with Gson onto ExchangeFlowCallbackData.
 * It has no status check, so error replies are returned as ordinary objects for the caller to
 * inspect.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.ExchangeFlowCallbackData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ExchangeFlowCallback extends Callback {

    @Override
    public ExchangeFlowCallbackData parseNetworkResponse(Response response) throws Exception {
        return parseExchangeFlow(response);
    }

    public ExchangeFlowCallbackData parseExchangeFlow(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, ExchangeFlowCallbackData.class);
    }
}
