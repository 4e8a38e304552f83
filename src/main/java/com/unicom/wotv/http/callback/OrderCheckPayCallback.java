/*
 * Parses a payment check response into an OrderCheckPayData with Gson. When the status is "0" and
 * data is present, it returns the single OrderProduct it holds. If the status is "0" but data is
 * missing, or the status is anything else, it returns null and posts onResponseError with the
 * server's status and message to the main thread through a Handler on the main Looper. A response
 * that Gson maps to null returns null with no error report.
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

public abstract class OrderCheckPayCallback extends BaseCallback{
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseOrderCheckPay(response);
    }

    public OrderProduct parseOrderCheckPay(Response response) throws Exception {
        OrderProduct orderProduct = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        OrderCheckPayData data = new Gson().fromJson(content, OrderCheckPayData.class);
        if (data != null && "0".equals(data.getStatus())) {
            if (data.getData() == null) {
                // The final copy lets the Runnable read the status and message when it runs on the
                // main thread, which may be after this method has returned null.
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
