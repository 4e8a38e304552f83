/*
 * Parses an IP lookup response into a NetIPData with Gson. When the code is "0" and data is
 * present, it returns the data part as a NetIPInfo. Every other parsed case returns null and also
 * posts onResponseError, carrying the server code and a fixed message, to the main thread through
 * a Handler on the main Looper. Only a null parse result returns null without that report.
 */
package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.NetIPData;
import com.unicom.wotv.bean.network.NetIPInfo;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import okhttp3.Response;

public abstract class NetIpCallback extends BaseCallback{
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseNetIp(response);
    }

    public NetIPInfo parseNetIp(Response response) throws Exception {
        NetIPInfo netIPInfo = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        NetIPData datas = new Gson().fromJson(content, NetIPData.class);
        // The success test reads getCode, not a status field.
        if (datas != null && "0".equals(datas.getCode())) {
            if (datas.getData() == null) {
                // The value is copied into a final local so that the anonymous Runnable can
                // capture it.
                final NetIPData data = datas;
                // report the error on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResponseError(data.getCode(), "未知错误");
                    }
                });
                netIPInfo = null;
            } else {
                netIPInfo = datas.getData();
            }
        } else {
            if (datas != null) {
                final NetIPData data = datas;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResponseError(data.getCode(), "未知错误");
                    }
                });
            }
            netIPInfo = null;
        }

        return netIPInfo;
    }
}
