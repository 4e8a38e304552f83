// Replacement for the unserved okhttputils library: only the members this app calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET request; the parameters are added to the query string. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            return new RequestCall(builder.get().build(), null);
        } catch (RuntimeException e) {
            // A missing or unusable url fails here, and the callback gets onError.
            return new RequestCall(null, e);
        }
    }
}
