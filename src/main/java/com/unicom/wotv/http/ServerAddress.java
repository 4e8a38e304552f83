package com.unicom.wotv.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app at its server: the system property "wotv.server"
 * (default http://127.0.0.1:8090, this machine). Every http(s) URL the app fetches keeps its path
 * and query and takes scheme, host and port from the setting: OkHttp requests through this
 * interceptor (WOTVApplication adds it to the client), other paths through rewrite(String).
 * Cache keys that look like URLs are not requests and do not pass through here.
 */
public class ServerAddress implements Interceptor {

    public static final String PROPERTY = "wotv.server";
    public static final String DEFAULT = "http://127.0.0.1:8090";

    public static HttpUrl base() {
        return HttpUrl.get(System.getProperty(PROPERTY, DEFAULT));
    }

    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl base = base();
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /** The URL on the server of the setting; anything that is not an http(s) URL is returned as it is. */
    public static String rewrite(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : rewrite(parsed).toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(rewrite(request.url())).build());
    }
}
