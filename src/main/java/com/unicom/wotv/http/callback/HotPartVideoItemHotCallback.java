/*
 * Turns the raw response text into a HotPartVideoItemHotDatas object with Gson after logging it
 * under the "HTTP" tag. The parsed object is passed on as the result only when its status string
 * is "0", and any other status makes the result null.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.HotPartVideoItemHotDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class HotPartVideoItemHotCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseHotPartVideoItemHot(response);
    }

    public HotPartVideoItemHotDatas parseHotPartVideoItemHot(Response response) throws IOException {
        HotPartVideoItemHotDatas datas = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        datas = new Gson().fromJson(content, HotPartVideoItemHotDatas.class);
        if ("0".equals(datas.getStatus())) {

        } else {
            datas = null;
        }

        return datas;
    }
}
