/*
 * Reads the whole response body, logs it, and returns the Gson mapping to InviteData unchanged. No
 * status filtering happens here, so every parsed payload reaches the callback.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.InviteData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class InviteCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseInvite(response);
    }

    public InviteData parseInvite(Response response) throws IOException {
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        return new Gson().fromJson(content, InviteData.class);
    }
}
