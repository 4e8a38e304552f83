/*
 * Reads the reply body once as text, logs it under the "HTTP" tag and maps it with Gson onto
 * AppVersionInfoDatas. Any reply whose status is not the string "0" becomes a null result.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.AppVersionInfoDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class AppVersionInfoCallback extends Callback {

    @Override
    public AppVersionInfoDatas parseNetworkResponse(Response response) throws Exception {
        return parseAppVersionInfo(response);
    }

    public AppVersionInfoDatas parseAppVersionInfo(Response response) throws IOException {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        AppVersionInfoDatas verInfos = new Gson().fromJson(json, AppVersionInfoDatas.class);
        // A status such as "1" yields null, so callers must treat null as a rejected version
        // query.
        if (!"0".equals(verInfos.getStatus())) {
            return null;
        }
        return verInfos;
    }
}
