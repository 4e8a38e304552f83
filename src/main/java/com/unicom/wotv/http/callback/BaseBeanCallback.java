/*
 * Parses each reply into a BaseBean with Gson. It routes the library's untyped onResponse(Object)
 * to a typed onResponse(BaseBean), which does nothing unless a subclass overrides it.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class BaseBeanCallback extends Callback {

    @Override
    public BaseBean parseNetworkResponse(Response response) throws IOException {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        // No status check happens here, so a non-zero status still reaches onResponse.
        return new Gson().fromJson(json, BaseBean.class);
    }

    /**
     * Hands the reply on to onResponse(BaseBean); callers override either form.
     */
    @Override
    public void onResponse(Object response) {
        onResponse((BaseBean) response);
    }

    public void onResponse(BaseBean response) {
    }
}
