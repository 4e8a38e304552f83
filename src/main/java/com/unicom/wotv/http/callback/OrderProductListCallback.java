/*
 * Parses a product list response into an OrderProductData with Gson. When the status is "0" and
 * the data is non-null, it returns that data's OrderProduct list. A "0" status with null data, or
 * any other status, returns null and posts onResponseError with the server status and message to
 * the main thread through a Handler on the main Looper. A null parse result returns null with no
 * report.
 */
package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.bean.network.OrderProductData;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.List;

import okhttp3.Response;

public abstract class OrderProductListCallback extends BaseCallback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseOrderProductList(response);
    }

    public List<OrderProduct> parseOrderProductList(Response response) throws Exception {
        List<OrderProduct> orderData = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        OrderProductData data = new Gson().fromJson(content, OrderProductData.class);
        if (data != null && "0".equals(data.getStatus())) {
            if (data.getData() == null) {
                // The value is held in a final local so that the anonymous Runnable can capture it
                // and report the status and message on the main thread, possibly after null has
                // been returned.
                final OrderProductData productData = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResponseError(productData.getStatus(), productData.getMessage());
                    }
                });
                orderData = null;
            } else {
                orderData = data.getData();
            }
        } else {
            if (data != null) {
                final OrderProductData productData = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResponseError(productData.getStatus(), productData.getMessage());
                    }
                });
            }
            orderData = null;
        }

        return orderData;
    }
}
