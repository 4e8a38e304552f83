// Replacement for the unserved okhttputils library: only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * Hands the response body on as a string. It is declared over the raw Callback because the app
 * overrides onResponse in both forms: onResponse(String) and onResponse(Object).
 */
@SuppressWarnings("rawtypes")
public abstract class StringCallback extends Callback {

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void onResponse(Object response) {
        onResponse((String) response);
    }

    public void onResponse(String response) {
    }
}
