/*
 * Parses the upload reply into UploadAvatarBackData with Gson and forwards the untyped
 * onResponse(Object) to a typed onResponse(UploadAvatarBackData). The typed form is empty by
 * default. No status check is made.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.UploadAvatarBackData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UploadAvatarCallback extends Callback {

    @Override
    public UploadAvatarBackData parseNetworkResponse(Response response) throws Exception {
        return parseAvatarUpload(response);
    }

    public UploadAvatarBackData parseAvatarUpload(Response response) throws IOException {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        // The object is returned as parsed, so callers must inspect its status themselves.
        return new Gson().fromJson(json, UploadAvatarBackData.class);
    }

    /**
     * Hands the reply on to onResponse(UploadAvatarBackData); callers override either form.
     */
    @Override
    public void onResponse(Object response) {
        // The cast holds because parseNetworkResponse returns only this type or null.
        onResponse((UploadAvatarBackData) response);
    }

    public void onResponse(UploadAvatarBackData response) {
    }
}
