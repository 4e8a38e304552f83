/*
 * Reads the reply body as a string, logs it and maps it with Gson onto CheckCodeData. It returns
 * the object as parsed, with no status filtering, so callers inspect the status themselves.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.CheckCodeData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CheckCodeCallback extends Callback {

    @Override
    public CheckCodeData parseNetworkResponse(Response response) throws Exception {
        return parseCheckCode(response);
    }

    public CheckCodeData parseCheckCode(Response response) throws IOException {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, CheckCodeData.class);
    }
}
