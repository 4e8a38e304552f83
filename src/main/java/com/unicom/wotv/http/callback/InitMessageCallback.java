/*
 * Parses the logged response text straight into an InitMessageData with Gson and returns it
 * without checking any status. Because the class extends the typed BaseCallback,
 * parseNetworkResponse declares InitMessageData as its return type instead of Object.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.InitMessageData;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import okhttp3.Response;

public abstract class InitMessageCallback extends BaseCallback<InitMessageData> {
    @Override
    public InitMessageData parseNetworkResponse(Response response) throws Exception {
        return parseInitMessage(response);
    }

    public InitMessageData parseInitMessage(Response response) throws Exception {
        InitMessageData data = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        data = new Gson().fromJson(content, InitMessageData.class);
        return data;
    }
}
