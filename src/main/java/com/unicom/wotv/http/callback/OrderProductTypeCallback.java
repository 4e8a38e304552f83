/*
 * Parses product types into one flat list. For each type it adds a header OrderProduct that holds
 * the type name and is marked with setType(true), then adds that type's products in order. Status
 * "0" with data gives this list. Status "0" without data, or any other status, gives null and
 * posts onResponseError with the server status and message to the main thread. A null Gson result
 * returns null without a report.
 */
package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.bean.network.OrderProductTypeData;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class OrderProductTypeCallback extends BaseCallback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseOrderProductType(response);
    }

    public List<OrderProduct> parseOrderProductType(Response response) throws Exception {
        List<OrderProduct> orderData = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        OrderProductTypeData data = new Gson().fromJson(content, OrderProductTypeData.class);
        if (data != null && "0".equals(data.getStatus())) {
            if (data.getData() == null) {
                final OrderProductTypeData typeData = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResponseError(typeData.getStatus(), typeData.getMessage());
                    }
                });
                orderData = null;
            } else {
                orderData = new ArrayList<OrderProduct>();
                // For example, type A with two products and type B with none give three entries:
                // header A, A's two products, then header B.
                for (int i = 0; i < data.getData().length; i++) {
                    // header entry carrying the product type name, followed by its products
                    OrderProduct product = new OrderProduct();
                    product.setProductName(data.getData()[i].getProductTypeName());
                    product.setType(true);
                    orderData.add(product);
                    // The null test is part of the loop condition, so a type whose product array
                    // is null still contributes its header but no products.
                    for (int j = 0; data.getData()[i].getData() != null && j < data.getData()[i].getData().length; j++) {
                        orderData.add(data.getData()[i].getData()[j]);
                    }
                }
            }
        } else {
            if (data != null) {
                final OrderProductTypeData typeData = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onResponseError(typeData.getStatus(), typeData.getMessage());
                    }
                });
            }
            orderData = null;
        }

        return orderData;
    }
}
