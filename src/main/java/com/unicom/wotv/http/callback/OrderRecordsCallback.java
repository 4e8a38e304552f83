package com.unicom.wotv.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.OrderRecord;
import com.unicom.wotv.http.BaseCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.List;

import okhttp3.Response;

/**
 * Yields the user's orders (orderRecords) from a reply {status, message, data: [OrderRecord]}. A
 * status other than "0" is reported through onFailure on the main thread and yields null.
 */
public abstract class OrderRecordsCallback extends BaseCallback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseOrderRecords(response);
    }

    public List<OrderRecord> parseOrderRecords(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        final OrderRecordsReply reply = new Gson().fromJson(json, OrderRecordsReply.class);
        if (reply == null) {
            return null;
        }
        if (!"0".equals(reply.getStatus())) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFailure(reply.getStatus(), reply.getMessage());
                }
            });
            return null;
        }
        return reply.data;
    }

    /**
     * The reply around the order list.
     */
    static class OrderRecordsReply extends BaseBean {
        List<OrderRecord> data;
    }
}
