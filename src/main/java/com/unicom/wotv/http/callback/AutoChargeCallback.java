/*
 * Reads the reply body as a string, logs it and maps it with Gson onto AutoChargeData. No status
 * check is made, so the caller receives whatever the body describes.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.AutoChargeData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class AutoChargeCallback extends Callback {

    @Override
    public AutoChargeData parseNetworkResponse(Response response) throws Exception {
        return parseAutoCharge(response);
    }

    public AutoChargeData parseAutoCharge(Response response) throws IOException {
        // OkHttp's body().string() consumes the body, so it is read exactly once here and reused.
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, AutoChargeData.class);
    }
}
