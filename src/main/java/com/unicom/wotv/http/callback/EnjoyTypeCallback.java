/*
 * Parses the reply into EnjoyTypeData and returns its item list only when the status is "0" and
 * the list is present. In every other case where the reply parsed, it posts onFailure with the
 * server's status and message to the main thread and returns null. A body that Gson maps to null
 * returns null with no failure call.
 */
package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.EnjoyTypeData;
import com.unicom.wotv.bean.network.EnjoyTypeItem;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.List;

import okhttp3.Response;

public abstract class EnjoyTypeCallback extends BaseCallback {

    @Override
    public List<EnjoyTypeItem> parseNetworkResponse(Response response) throws Exception {
        return parseEnjoyTypes(response);
    }

    public List<EnjoyTypeItem> parseEnjoyTypes(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        final List<EnjoyTypeItem> enjoyTypes;
        final EnjoyTypeData data = new Gson().fromJson(json, EnjoyTypeData.class);
        if (data != null && "0".equals(data.getStatus())) {
            // Status "0" without data still counts as a failure. onFailure is posted to the main
            // looper so it runs on the UI thread, whichever thread does the parsing.
            if (data.getData() == null) {
                // 非正常返回数据
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(data.getStatus(), data.getMessage());
                    }
                });
                enjoyTypes = null;
            } else {
                // 正常返回数据
                enjoyTypes = data.getData();
            }
        } else {
            // Only a non-null reply carries a status and message to report.
            if (data != null) {
                // 数据错误时，回调onFailure
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(data.getStatus(), data.getMessage());
                    }
                });
            }
            enjoyTypes = null;
        }
        return enjoyTypes;
    }
}
