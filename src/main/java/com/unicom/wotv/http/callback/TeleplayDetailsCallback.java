/*
 * Parses the reply into TeleplayDetailsDatas with Gson, typed through
 * Callback<TeleplayDetailsDatas>. Any status other than "0" gives a null result.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.TeleplayDetailsDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class TeleplayDetailsCallback extends Callback<TeleplayDetailsDatas> {

    @Override
    public TeleplayDetailsDatas parseNetworkResponse(Response response) throws Exception {
        return parseTeleplayDetails(response);
    }

    public TeleplayDetailsDatas parseTeleplayDetails(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        TeleplayDetailsDatas veDatas = new Gson().fromJson(json, TeleplayDetailsDatas.class);
        // The status must be the exact string "0"; numbers or whitespace around it count as
        // failure.
        if (!"0".equals(veDatas.getStatus())) {
            return null;
        }
        return veDatas;
    }
}
