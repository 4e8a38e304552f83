// Replacement for the unserved okhttputils library: only the members this app calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST of one string body (plain text unless a media type is given). */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content = "";
    private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        try {
            Request.Builder builder = new Request.Builder().url(url).tag(tag)
                    .post(RequestBody.create(mediaType, content != null ? content : ""));
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            return new RequestCall(builder.build(), null);
        } catch (RuntimeException e) {
            return new RequestCall(null, e);
        }
    }
}
