/*
 * Parses the reply into TVRecommendChannelRefreshData and returns its channel list when the status
 * is "0" and data is present. Any other parsed reply posts onFailure with the server's status and
 * message to the main thread and returns null. A body that Gson maps to null returns null
 * silently.
 */
package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.TVRecommendChannel;
import com.unicom.wotv.bean.network.TVRecommendChannelRefreshData;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.List;

import okhttp3.Response;

public abstract class TvRecommendChannelRefreshCallback extends BaseCallback {

    @Override
    public List<TVRecommendChannel> parseNetworkResponse(Response response) throws Exception {
        return parseRecommendChannels(response);
    }

    public List<TVRecommendChannel> parseRecommendChannels(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        final List<TVRecommendChannel> channels;
        final TVRecommendChannelRefreshData data = new Gson().fromJson(json, TVRecommendChannelRefreshData.class);
        if (data != null && "0".equals(data.getStatus())) {
            // Status "0" without data is still reported through onFailure. Posting to the main
            // looper runs that callback on the UI thread.
            if (data.getData() == null) {
                // 非正常返回数据
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(data.getStatus(), data.getMessage());
                    }
                });
                channels = null;
            } else {
                // 正常返回数据
                channels = data.getData();
            }
        } else {
            // A null parse carries no status or message, so nothing is posted and the caller just
            // gets null.
            if (data != null) {
                // 数据错误时，回调onFailure
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(data.getStatus(), data.getMessage());
                    }
                });
            }
            // All failure branches return null, so callers should not take null as an empty list.
            channels = null;
        }
        return channels;
    }
}
