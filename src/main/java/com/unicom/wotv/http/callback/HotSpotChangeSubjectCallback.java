/*
 * Logs the response text, parses it with Gson into a HotSpotChangeSubjectData and returns it only
 * if parsing produced an object whose status is "0". A null parse result or any other status gives
 * null.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.HotSpotChangeSubjectData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class HotSpotChangeSubjectCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseHotSpotChangeSubject(response);
    }

    public HotSpotChangeSubjectData parseHotSpotChangeSubject(Response response) throws Exception {
        HotSpotChangeSubjectData data = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        data = new Gson().fromJson(content, HotSpotChangeSubjectData.class);
        // The null check is evaluated first, so a missing object yields null instead of reaching
        // getStatus.
        if((data != null) && ("0".equals(data.getStatus()))) {

        }
        else {
            data = null;
        }

        return data;
    }
}
