/*
 * Reads the reply body as a string, logs it and maps it with Gson onto UserActionUploadData. The
 * object is returned with no status check, leaving any success test to the caller.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.UserActionUploadData;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class UserActionUploadCallback extends Callback {

    @Override
    public UserActionUploadData parseNetworkResponse(Response response) throws Exception {
        return parseUserActionUpload(response);
    }

    public UserActionUploadData parseUserActionUpload(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, UserActionUploadData.class);
    }
}
