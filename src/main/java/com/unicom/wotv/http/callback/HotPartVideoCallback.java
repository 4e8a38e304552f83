/*
 * Reads the response body as text, logs it under the "HTTP" tag and maps it with Gson onto a
 * HotPartVideoDatas object. The object becomes the parse result only when its status string is
 * exactly "0", and any other status gives null. Subclasses supply the remaining callback methods.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.HotPartVideoDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class HotPartVideoCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseHotPartVideo(response);
    }

    public HotPartVideoDatas parseHotPartVideo(Response response) throws IOException {
        HotPartVideoDatas data = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        data = new Gson().fromJson(content, HotPartVideoDatas.class);
        // The comparison is written as "0".equals(...), so a null status counts as a non-"0"
        // status and turns the result into null.
        if ("0".equals(data.getStatus())) {

        } else {
            data = null;
        }

        return data;
    }
}
