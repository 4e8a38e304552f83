package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.LoadOtherSubjectItemData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Yields the videos of another sport subject as LoadOtherSubjectItemData (videoList).
 * The status is not checked here: callers cast the result and check it themselves. An empty body
 * gives null; a body that is not JSON of this shape ends in onError.
 */
public abstract class OtherSubjectCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseOtherSubject(response);
    }

    public LoadOtherSubjectItemData parseOtherSubject(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, LoadOtherSubjectItemData.class);
    }
}
