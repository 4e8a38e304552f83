/*
 * Parses the reply into UmAuthData and returns it only when its status is "0", otherwise null. The
 * library's untyped onResponse(Object) is forwarded to a typed onResponse(UmAuthData) that does
 * nothing unless overridden.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.UmAuthData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UmAuthCallback extends Callback {

    @Override
    public UmAuthData parseNetworkResponse(Response response) throws Exception {
        return parseUmAuth(response);
    }

    public UmAuthData parseUmAuth(Response response) throws IOException {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        UmAuthData umAuth = new Gson().fromJson(json, UmAuthData.class);
        // An overriding onResponse(UmAuthData) must expect null for any rejected reply.
        if (!"0".equals(umAuth.getStatus())) {
            return null;
        }
        return umAuth;
    }

    /**
     * Hands the reply on to onResponse(UmAuthData); callers override either form.
     */
    @Override
    public void onResponse(Object response) {
        // The cast holds because the parsed result is a UmAuthData or null.
        onResponse((UmAuthData) response);
    }

    public void onResponse(UmAuthData response) {
    }
}
