/*
 * Captures the form body of one signed POST by swapping the OkHttpUtils client for one whose
 * interceptor records the body and answers at once, without touching the network. The request goes
 * out through HttpRequester.postSignedParams, and the test waits on a latch until the interceptor
 * has run. The app's client is restored afterwards. Finally the code field is pulled out of the
 * body, decoded, and decrypted with CodeCipher.
 */
package com.unicom.wotv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.http.HttpRequester;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import server.CodeCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A signed request as HttpRequester sends it can be read back by the server replacement with the
 * same key: the "code" field holds exactly the parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class RequestCodeCipherTest {

    @Test
    public void signedParametersDecodeOnTheServerSide() throws Exception {
        // The interceptor may run on another thread, so the body is passed back through an
        // AtomicReference and the latch marks when it is set.
        final AtomicReference<String> body = new AtomicReference<>();
        final CountDownLatch sent = new CountDownLatch(1);
        // Kept so the finally block can put the application's own client back.
        OkHttpClient appClient = OkHttpUtils.getInstance().getOkHttpClient();
        // The interceptor never calls chain.proceed, so no request leaves the process; every call
        // gets the canned status "0" reply.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                Buffer buffer = new Buffer();
                try {
                    // writeTo declares IOException, which intercept here cannot throw, so it is
                    // wrapped in an unchecked exception.
                    chain.request().body().writeTo(buffer);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                body.set(buffer.readUtf8());
                sent.countDown();
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{\"status\":\"0\"}"))
                        .build();
            }
        }).build());

        try {
            // Names and values are matched by index; the second value includes a space and
            // non-ASCII text to test the encoding.
            new HttpRequester<String>("test").postSignedParams("http://api.example:8090/wovideo/1.2.0/sendMessage",
                    new String[]{"mobile", "itemName"}, new String[]{"13012345678", "wotv 沃"}, true,
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                        }
                    });
            // Fails after 10 seconds if the request never reached the interceptor.
            assertTrue(sent.await(10, TimeUnit.SECONDS));
        } finally {
            // Runs even when the wait fails, so later tests get the application's client back.
            OkHttpUtils.initClient(appClient);
        }

        String code = null;
        // Splits the url-encoded form body on '&'; if no field starts with "code=", code stays
        // null.
        for (String field : body.get().split("&")) {
            if (field.startsWith("code=")) {
                // The value after "code=" is URL-decoded twice before it is decrypted.
                code = URLDecoder.decode(URLDecoder.decode(field.substring(5), "UTF-8"), "UTF-8");
            }
        }
        // The plaintext is name=value pairs in array order joined by ';', with the space and the
        // Chinese character restored.
        assertEquals("mobile=13012345678;itemName=wotv 沃", CodeCipher.decrypt(code, "YOUR_KEY"));
        // The platform field travels in plain text beside the encrypted code.
        assertTrue(body.get().contains("platform=android"));
    }
}
