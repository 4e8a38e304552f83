// Replacement for an unserved playback-quality probe library: only the members this app calls.
package net.qoe.probe.core.upload;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON document of video records to a url through the app's shared OkHttp client (so the
 * app's server setting applies) and reports the outcome on OkHttp's thread.
 */
public class VideoRecordsUploader {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String json;
    private final String url;

    public VideoRecordsUploader(String json, String url) {
        this.json = json;
        this.url = url;
    }

    public void upload(final UploadCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        } catch (RuntimeException e) {
            callback.onClientResult(0, e, null);
            return;
        }
        callback.onClientProgressLog("uploading " + json.length() + " chars to " + url);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onClientResult(0, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() != null ? response.body().string() : null;
                    if (response.isSuccessful()) {
                        callback.onClientResult(1, null, body);
                    } else {
                        callback.onClientResult(0, new IOException("HTTP status " + response.code()), body);
                    }
                } catch (IOException e) {
                    callback.onClientResult(0, e, null);
                } finally {
                    response.close();
                }
            }
        });
    }
}
