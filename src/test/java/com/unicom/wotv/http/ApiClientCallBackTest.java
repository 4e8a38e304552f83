/*
 * Drives ApiClientCallBack subclasses with fabricated HTTP replies and records what reaches
 * handleData. deliver runs the parse and the response step on the test thread, in the same order
 * an HTTP client would. record keeps only the most recent call. Each test uses a status-bearing
 * type and a plain data type, and also checks the error path.
 */
package com.unicom.wotv.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.unicom.wotv.bean.network.BaseResult;
import com.unicom.wotv.bean.network.TeleplayEpisodesResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ApiClientCallBack parses into its type argument and reports success only for a status "0".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientCallBackTest {

    /**
     * Values from the most recent handleData call; each call to record overwrites all three.
     */
    private Boolean success;
    private String message;
    private Object data;

    /**
     * Wraps the body in a 200 JSON reply, then feeds the parsed object to onResponse, so
     * handleData runs before this returns.
     */
    private <T> ApiClientCallBack<T> deliver(ApiClientCallBack<T> callBack, String body) throws Exception {
        Response reply = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
        callBack.onResponse(callBack.parseNetworkResponse(reply));
        return callBack;
    }

    /**
     * Shared sink for every anonymous callback, so assertions read whatever the last callback
     * reported.
     */
    private void record(boolean isSuccess, String msg, Object result) {
        success = isSuccess;
        message = msg;
        data = result;
    }

    @Test
    public void statusDecidesSuccessOfAStatusReply() throws Exception {
        ApiClientCallBack<BaseResult> callBack = new ApiClientCallBack<BaseResult>() {
            @Override
            public void handleData(boolean isSuccess, String hintMsg, BaseResult json) {
                record(isSuccess, hintMsg, json);
            }
        };
        // Status "0" counts as success, and the server's message is handed on as the hint.
        deliver(callBack, "{\"status\":\"0\",\"message\":\"saved\"}");
        assertTrue(success);
        assertEquals("saved", message);

        // Any other status, here "2", is a failure that still carries the server's message.
        deliver(callBack, "{\"status\":\"2\",\"message\":\"not logged in\"}");
        assertFalse(success);
        assertEquals("not logged in", message);
        // On a failed status the parsed object is still delivered, so callers can read the status
        // from it.
        assertEquals("2", ((BaseResult) data).getStatus());
    }

    @Test
    public void otherRepliesSucceedWithTheirDataAndFailuresCarryTheError() throws Exception {
        ApiClientCallBack<TeleplayEpisodesResult> callBack = new ApiClientCallBack<TeleplayEpisodesResult>() {
            @Override
            public void handleData(boolean isSuccess, String msg, TeleplayEpisodesResult responseInfo) {
                record(isSuccess, msg, responseInfo);
            }
        };
        // This reply has no status field; for a result type without one the parse alone counts as
        // success.
        deliver(callBack, "{\"playtypeId\":\"3\",\"seriesList\":[{\"seriesId\":\"s1\",\"locked\":1}]}");
        assertTrue(success);
        TeleplayEpisodesResult result = (TeleplayEpisodesResult) data;
        assertEquals("s1", result.getSeriesList().get(0).getSeriesId());
        assertEquals(1, result.getSeriesList().get(0).getLocked());

        // A null Call is enough here; the exception's message becomes the message and no data is
        // passed.
        callBack.onError(null, new IOException("timeout"));
        assertFalse(success);
        assertEquals("timeout", message);
        assertNull(data);
    }
}
