package com.unicom.wotv.http;

import android.content.Context;

import com.zhy.http.okhttp.callback.Callback;

/**
 * HttpRequester under the names the older screens use; requests are tagged with the context's
 * tag like HttpRequester(Context).
 */
public class ApiClient<T> extends HttpRequester<T> {

    @SuppressWarnings("deprecation")
    public ApiClient(Context context) {
        super(context);
    }

    /**
     * Plain form fields, same as postParams.
     */
    public void request(String url, String[] paralys, String[] values, Callback<T> callback) throws Exception {
        postParams(url, paralys, values, callback);
    }

    /**
     * Same as postSignedParams.
     */
    public void requestWithParams(String url, String[] paralys, String[] values, boolean isPlus, Callback<T> callback) throws Exception {
        postSignedParams(url, paralys, values, isPlus, callback);
    }

    /**
     * Same as postSignedParams.
     */
    public void sendRequest(String url, String[] paralys, String[] values, boolean isPlus, Callback<T> callback) throws Exception {
        postSignedParams(url, paralys, values, isPlus, callback);
    }
}
