package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.RedPacketData;
import com.unicom.wotv.bean.network.RedPacketEvent;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.List;

import okhttp3.Response;

/**
 * Yields the red-packet events (queryEvent). A status other than "0" is reported through
 * onFailure on the main thread and yields null; "0" yields the events, null when the key is
 * missing.
 */
public abstract class RedPacketsCallback extends BaseCallback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseEvents(response);
    }

    public List<RedPacketEvent> parseEvents(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        final RedPacketData data = new Gson().fromJson(json, RedPacketData.class);
        if (data == null) {
            return null;
        }
        if (!"0".equals(data.getStatus())) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFailure(data.getStatus(), data.getMessage());
                }
            });
            return null;
        }
        return data.getEvents();
    }
}
