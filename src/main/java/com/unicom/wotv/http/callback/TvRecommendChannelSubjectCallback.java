/*
 * Parses the reply into TVRecommendChannelData and returns its subject list when the status is "0"
 * and data is present. On that success path it also posts a task to the main thread that gives the
 * raw JSON to the JsonCacheDao for asynchronous saving under a fixed URL key. Other parsed replies
 * post onFailure with status and message and return null.
 */
package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.TVRecommendChannelData;
import com.unicom.wotv.bean.network.TVRecommendChannelSubject;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.List;

import okhttp3.Response;

public abstract class TvRecommendChannelSubjectCallback extends BaseCallback {

    /**
     * Cache sink supplied at construction. It may be null, and then nothing is saved.
     */
    private JsonCacheDao listener;

    @Override
    public List<TVRecommendChannelSubject> parseNetworkResponse(Response response) throws Exception {
        return parseRecommendChannelSubjects(response);
    }

    /**
     * Pass null to skip caching; the parse result is the same either way.
     */
    public TvRecommendChannelSubjectCallback(JsonCacheDao listener) {
        this.listener = listener;
    }

    public List<TVRecommendChannelSubject> parseRecommendChannelSubjects(Response response) throws Exception {
        // Declared final so the posted Runnable can capture the exact raw body for caching.
        final String json = response.body().string();
        LogUtils.log("HTTP", json);
        final List<TVRecommendChannelSubject> channelSubjects;
        final TVRecommendChannelData data = new Gson().fromJson(json, TVRecommendChannelData.class);
        if (data != null && "0".equals(data.getStatus())) {
            if (data.getData() == null) {
                // 非正常返回数据
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(data.getStatus(), data.getMessage());
                    }
                });
                channelSubjects = null;
            } else {
                // 正常返回数据
                if (listener != null) {
                    // Saving is posted to the main looper, so it runs after this method returns.
                    // It happens only when data was present, and it stores the unparsed text, not
                    // the list.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // 持久化缓存返回的数据
                            listener.saveAsync("http://api.example:8090/wovideo/1.2.0/queryTVContent", json);
                        }
                    });
                }
                channelSubjects = data.getData();
            }
        } else {
            // A failed or empty reply is never cached, so an earlier saved copy stays in place.
            if (data != null) {
                // 数据错误时，回调onFailure
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(data.getStatus(), data.getMessage());
                    }
                });
            }
            channelSubjects = null;
        }
        return channelSubjects;
    }
}
