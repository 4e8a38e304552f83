/*
 * Reads the response body, logs it under the "HTTP" tag, and returns the Gson mapping to LoginData
 * without inspecting its status. Every parsed payload reaches the callback.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.LoginData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class LoginCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseLogin(response);
    }

    public LoginData parseLogin(Response response) throws IOException {
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        return new Gson().fromJson(content, LoginData.class);
    }
}
