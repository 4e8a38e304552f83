/*
 * Logs the response body under the "HTTP" tag and returns it parsed by Gson as a MyAwardData. No
 * status check is made, so the object is passed on whatever the server reported.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.MyAwardData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class MyAwardCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseMyAward(response);
    }

    public MyAwardData parseMyAward(Response response) throws Exception {
        MyAwardData data = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        data = new Gson().fromJson(content, MyAwardData.class);

        return data;
    }
}
