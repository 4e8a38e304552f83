package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.RecommendLeftItem;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.List;

import okhttp3.Response;

/**
 * Yields the hot channels of the recommend tab (queryHotChannels) from a reply
 * {status, message, data: [RecommendLeftItem]}. A status other than "0" is reported through
 * onFailure (which reaches onResultCode) on the main thread and yields null.
 */
public abstract class RecommendLeftCallback extends BaseCallback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseHotChannels(response);
    }

    public List<RecommendLeftItem> parseHotChannels(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        final HotChannelsReply reply = new Gson().fromJson(json, HotChannelsReply.class);
        if (reply == null) {
            return null;
        }
        if (!"0".equals(reply.getStatus())) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFailure(reply.getStatus(), reply.getMessage());
                }
            });
            return null;
        }
        return reply.data;
    }

    /**
     * The reply around the channel list.
     */
    static class HotChannelsReply extends BaseBean {
        List<RecommendLeftItem> data;
    }
}
