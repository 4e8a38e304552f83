/*
 * Parses the reply into UserInfoDatas and returns it only when its status is "0", otherwise null.
 * The library's untyped onResponse(Object) is routed to a typed onResponse(UserInfoDatas) that is
 * empty unless overridden.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UserInfoCallback extends Callback {

    @Override
    public UserInfoDatas parseNetworkResponse(Response response) throws Exception {
        return parseUserInfo(response);
    }

    public UserInfoDatas parseUserInfo(Response response) throws IOException {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        UserInfoDatas veDatas = new Gson().fromJson(json, UserInfoDatas.class);
        // For example, a reply with status "0" passes through, while any other status gives null.
        if (!"0".equals(veDatas.getStatus())) {
            return null;
        }
        return veDatas;
    }

    /**
     * Hands the reply on to onResponse(UserInfoDatas); callers override either form.
     */
    @Override
    public void onResponse(Object response) {
        // The cast holds because the parsed result is a UserInfoDatas or null.
        onResponse((UserInfoDatas) response);
    }

    public void onResponse(UserInfoDatas response) {
    }
}
