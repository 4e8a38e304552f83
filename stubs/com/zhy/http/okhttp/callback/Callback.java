// Replacement for the unserved okhttputils library: only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives the outcome of one request. parseNetworkResponse runs on a worker thread, the others
 * on the main thread. The app overrides the forms without a request id; the forms with an id are
 * the ones RequestCall calls, and they hand on to the forms without one.
 */
public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onBefore(Request request, int id) {
        onBefore(request);
    }

    public void onAfter() {
    }

    public void onAfter(int id) {
        onAfter();
    }

    /** Download progress: fraction 0..1 of total bytes (total is -1 when unknown). */
    public void inProgress(float progress, long total) {
    }

    public void inProgress(float progress, long total, int id) {
        inProgress(progress, total);
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public T parseNetworkResponse(Response response, int id) throws Exception {
        return parseNetworkResponse(response);
    }

    public abstract void onError(Call call, Exception e);

    public void onError(Call call, Exception e, int id) {
        onError(call, e);
    }

    public abstract void onResponse(T response);

    public void onResponse(T response, int id) {
        onResponse(response);
    }
}
