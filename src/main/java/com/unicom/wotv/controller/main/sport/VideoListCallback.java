/*
 * Fetches one column's sport video list for SportSubjectFragment. parseNetworkResponse reads, logs
 * and maps the body. Only for status "0" it saves the raw JSON through urlFetcher, keyed by the
 * list address with the column id appended. onResponse then closes the refresh spinner and passes
 * the data to applyData, while errors close the spinner and are logged.
 */
package com.unicom.wotv.controller.main.sport;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.SportSubjectData;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.Logger;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * sportVideoList reply of SportSubjectFragment for one column: a good reply is cached under the
 * list address plus the column id, which loadCachedColumn reads, and shown.
 */
class VideoListCallback extends Callback<SportSubjectData> {

    private static final String URL = "http://video.example:8090/vod/1.1.4/sportVideoList";
    private final SportSubjectFragment fragment;
    private final String columnId;

    VideoListCallback(SportSubjectFragment fragment, String columnId) {
        this.fragment = fragment;
        this.columnId = columnId;
    }

    @Override
    public SportSubjectData parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        SportSubjectData data = new Gson().fromJson(json, SportSubjectData.class);
        if (data != null && "0".equals(data.getStatus())) {
            // The raw text is stored rather than the parsed object, so a reader must parse it
            // again. A reply with a failed status never replaces an earlier good copy.
            fragment.urlFetcher.saveCache(URL + columnId, json);
        }
        return data;
    }

    @Override
    public void onResponse(SportSubjectData data) {
        // The spinner is closed before applyData so it stops even if applying the data throws.
        fragment.refreshLayout.finishRefresh();
        try {
            fragment.applyData(data);
        } catch (Exception e) {
            Logger.e(fragment.TAG, e.toString());
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        fragment.refreshLayout.finishRefresh();
        Logger.e(fragment.TAG, e.toString());
    }
}
