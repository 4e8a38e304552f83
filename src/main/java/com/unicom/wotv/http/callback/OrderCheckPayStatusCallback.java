/*
 * Parses a payment status response into an OrderCheckPayData with Gson and returns its
 * OrderProduct when the status is "0" and data is present. A "0" status without data, or any other
 * status, returns null and posts onResponseError with the server's status and message to the main
 * thread through a Handler on the main Looper. A null parse result returns null without reporting
 * anything.
 */
package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.OrderCheckPayData;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import okhttp3.Response;

public abstract class OrderCheckPayStatusCallback extends BaseCallback{
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseOrderCheckPayStatus(response);
    }

    public OrderProduct parseOrderCheckPayStatus(Response response) throws Exception {
        OrderProduct orderProduct = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        OrderCheckPayData data = new Gson().fromJson(content, OrderCheckPayData.class);
        if (data != null && "0".equals(data.getStatus())) {
            if (data.getData() == null) {
                // The value is captured in a final local so that the posted Runnable can read the
                // status and message later on the main thread, possibly after this method has
                // returned.
                final OrderCheckPayData orderCheckPayData = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResponseError(orderCheckPayData.getStatus(), orderCheckPayData.getMessage());
                    }
                });
                orderProduct = null;
            } else {
                orderProduct = data.getData();
            }
        } else {
            if (data != null) {
                final OrderCheckPayData orderCheckPayData = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResponseError(orderCheckPayData.getStatus(), orderCheckPayData.getMessage());
                    }
                });
            }
            orderProduct = null;
        }

        return orderProduct;
    }
}
