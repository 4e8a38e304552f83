/*
 * Resolves a video URL's host to its first IP and asks the TAOBAO service, through
 * GeoIpLookup.queryApi, for a text description of that address. The first non-empty description is
 * kept in serverAddress and later calls never replace it, while lastUrl tracks the latest URL
 * whose host was handled.
 */
package net.calrovik;

import android.util.Log;

import app.ping.GeoIpLookup;

import java.net.URL;

public class VideoServerResolver {

    private static final String TAG = VideoServerResolver.class.getName();

    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";

    private String serverAddress = null;
    private String lastUrl = null;
    
    /**
     * Same first-comma split as PingRunner.firstToken: "a,b" gives "a" and null gives null.
     */
    private String firstToken(String str) {
        String result = null;
        if (str != null) {
            String arr[] = str.split(",");
            result = 0 < arr.length ? arr[0] : null;
        }
        return result;
    }
    
    /**
     * Returns the stored serverAddress, which after an earlier success stays that earlier result
     * even when this URL yields nothing new. Returns null on any exception, such as a malformed
     * URL or an unresolvable host whose null lookupHost result throws on dereference; the fields
     * keep the values they had at that point.
     */
    public String resolve(String url) {
        try {
            URL myurl = new URL(url);
            String host = myurl.getHost();
            if (host != null) {
                host = host.trim();
                Log.d(TAG, "开始DNS获取视频服务器的IP地址，" + host);
                String ip = firstToken(new GeoIpLookup().lookupHost(host).WebServerIPs);
                // queryApi returns null on failure, and the check below ignores both that and an
                // empty string.
                String serverAddress1 = new GeoIpLookup().queryApi(ip, GeoIpLookup.TYPE_TAOBAO);
                if (serverAddress1 != null && !"".equals(serverAddress1)
                        && (serverAddress == null || "".equals(serverAddress))) {
                    Log.d(TAG, "获取到视频服务器的地址:" + serverAddress1);
                    serverAddress = serverAddress1;
                }
                // Updated even when no new address was stored.
                lastUrl = url;
            }
        } catch (Exception e) {
            Log.d(TAG, "UrlParse - getVideoServerAddressName by IP Exception", e);
            return null;
        }
        return serverAddress;
    }
    
    public String getLastUrl() {
        return lastUrl;
    }
    
    public String getServerAddress() {
        return serverAddress;
    }
}
