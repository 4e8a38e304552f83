package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.PlayRecordDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Yields the user's play records (gainUserPlayRecords) with no status check; callers read the
 * status. An empty body gives null.
 */
public abstract class PlayRecordCallback extends Callback {
    @Override
    public PlayRecordDatas parseNetworkResponse(Response response) throws Exception {
        return parsePlayRecords(response);
    }

    public PlayRecordDatas parsePlayRecords(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, PlayRecordDatas.class);
    }

    /**
     * Hands the reply on to onResponse(PlayRecordDatas); callers override either form.
     */
    @Override
    public void onResponse(Object response) {
        onResponse((PlayRecordDatas) response);
    }

    public void onResponse(PlayRecordDatas response) {
    }
}
