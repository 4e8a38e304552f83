package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.ChannelsData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Yields the live channels of one group as ChannelsData (channelList).
 * The status is not checked here: callers cast the result and check it themselves. An empty body
 * gives null; a body that is not JSON of this shape ends in onError.
 */
public abstract class SopcastChannelsCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseChannels(response);
    }

    public ChannelsData parseChannels(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, ChannelsData.class);
    }
}
