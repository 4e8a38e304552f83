// Replacement for the unserved okhttputils library: only the members this app calls.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. execute() runs it on OkHttp's threads, parses the answer there with the
 * callback and reports onBefore, onResponse or onError, then onAfter, on the main thread.
 * An answer with a non-2xx status is reported as an error.
 */
public class RequestCall {

    /**
     * The request id is fixed at 0 in this stub, whereas okhttputils passes the id that was set on
     * the builder.
     */
    private static final int ID = 0;

    private final Request request;
    private final Exception buildError;
    private Call call;

    public RequestCall(Request request, Exception buildError) {
        this.request = request;
        this.buildError = buildError;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // A request that failed to build reaches the callback as onError and then onAfter.
        // Okhttputils instead throws from build(), so this path never runs there.
        if (request == null) {
            utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(null, buildError, ID);
                        callback.onAfter(ID);
                    }
                }
            });
            return;
        }
        call = utils.getOkHttpClient().newCall(request);
        if (callback != null) {
            utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request, ID);
                }
            });
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(utils, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        deliverError(utils, callback, c, new IOException("Canceled"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(utils, callback, c, new IOException("HTTP status " + response.code()));
                        return;
                    }
                    final Object result = callback != null ? callback.parseNetworkResponse(response, ID) : null;
                    if (callback != null) {
                        utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, ID);
                                callback.onAfter(ID);
                            }
                        });
                    }
                } catch (Exception e) {
                    deliverError(utils, callback, c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    private static void deliverError(OkHttpUtils utils, final Callback callback, final Call c, final Exception e) {
        if (callback == null) {
            return;
        }
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e, ID);
                callback.onAfter(ID);
            }
        });
    }
}
