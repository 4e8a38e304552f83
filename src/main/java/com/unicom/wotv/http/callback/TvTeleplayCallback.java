/*
 * Parses the reply into TVTeleplayDatas with Gson, typed as Callback<TVTeleplayDatas>. Any status
 * other than the string "0" becomes a null result.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.TVTeleplayDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class TvTeleplayCallback extends Callback<TVTeleplayDatas> {

    @Override
    public TVTeleplayDatas parseNetworkResponse(Response response) throws Exception {
        return parseTeleplay(response);
    }

    public TVTeleplayDatas parseTeleplay(Response response) throws IOException {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        TVTeleplayDatas veDatas = new Gson().fromJson(json, TVTeleplayDatas.class);
        // Callers see null both for a server-side error status and for a successful parse with a
        // non-"0" status.
        if (!"0".equals(veDatas.getStatus())) {
            return null;
        }
        return veDatas;
    }
}
