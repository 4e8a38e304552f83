/*
 * Resolves a content URL into a play address. Normally it asks a dispatch server with a signed
 * query. When the user is ineligible or the loader is stopped, it hands the input URL straight
 * back. Each request splits the URL into host, port and path and stores them in fields with the
 * video id and encoded name; buildParams then joins those fields into a query, and the signature
 * is appended to it. Results go to a PlayListener from startPlay or to an indexed PlayCallback
 * from startPlayIndex, while buildPlayUrl only returns the signed URL. The requesting flag drops
 * calls while one is in flight, and backupEnabled allows one swap between the two dispatch
 * addresses.
 */
package com.unicom.wotv.controller.main;

import android.text.TextUtils;

import com.huawei.mlab.vmos.VMosUtil;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.NetIPInfo;
import com.unicom.wotv.bean.network.PPPoEData;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.NetIpCallback;
import com.unicom.wotv.utils.EncodeUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.NetworkUtils;
import com.unicom.wotv.utils.SignUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;
import okhttp3.Response;

public class PlayUrlLoader {

    /** EDS主IP */
    private static final String primaryServerIp = "203.0.113.70";
    /** EDS备用IP */
    private static final String backupServerIp = "203.0.113.22";
    /** EDS根URL */
    private static final String baseUrl = "http://eds-dispatch.example:809";
    /**
     * Fixed values placed into every query by buildParams; signKey is only appended when computing
     * the signature and is not part of the query that gets sent.
     */
    private static final String spId = "YOUR_SP_ID";
    private static final String pid = "YOUR_PID";
    private static final String portalId = "500";
    private static final String appType = "app";
    private static final String signKey = "YOUR_SIGN_KEY";
    private static final String videoFlag = "1";
    private static final String freeFlag = "1";

    /**
     * Signature of the most recently built query; every build overwrites it.
     */
    private String spKey;
    private String videoName = "";
    private String userId = "";
    private String userIp = "";
    private String videoId = "";
    /**
     * Host, port and path parsed from the last URL; buildParams reads these fields, so parsing
     * must run before it is called.
     */
    private String spIp = "";
    private String spPort = "";
    private String path = "";

    /**
     * True from the HTTP callback's onBefore until onAfter; start methods return silently while it
     * is set, so a request made during one in flight is dropped with no callback.
     */
    private boolean requesting = false;
    /**
     * Selects the live prefix in buildParams for every build; startPlay uses its own live
     * parameter only to decide whether to fire onPlayStart.
     */
    private boolean live = false;
    private boolean isM3u8 = false;
    /**
     * While set, start methods skip dispatch and report the input URL unchanged.
     */
    private boolean stopped = false;
    /**
     * Supplies the AccessID that appendAccessId adds; while null, URLs pass through unchanged.
     */
    private VMosUtil vmosUtil = null;

    /** 是否还可以切换到备用EDS */
    private boolean backupEnabled = true;
    /**
     * A null listener or callback means results are dropped, because every report first checks for
     * null.
     */
    private PlayListener playListener;
    private PlayCallback playCallback;
    private HttpRequester httpClient;
    private static final String TAG = PlayUrlLoader.class.getSimpleName();

    /**
     * Reads the user id and IP cached by the application. If no IP is cached, it starts an
     * asynchronous lookup, so any query built before the lookup answers carries an empty userip.
     */
    public PlayUrlLoader(final HttpRequester httpRequester) {
        this.httpClient = httpRequester;
        userId = WOTVApplication.getInstance().getUserInfo().getUserId();
        userIp = WOTVApplication.getInstance().getUserIP();
        if (TextUtils.isEmpty(userIp)) {
            NetworkUtils.requestNetIp(httpRequester, new NetIpCallback() {

                @Override
                public void onResponse(Object response) {
                    setUserIpFromInfo((NetIPInfo) response);
                }

                @Override
                public void onFail(String code, String message) {
                    // On failure the field stays empty, and this loader does not retry the lookup.
                    LogUtils.log(TAG, "获取ip地址失败：code=" + code);
                }

                @Override
                public void onError(okhttp3.Call call, Exception e) {
                    LogUtils.log(TAG, e.toString());

                }

                // Prefers the looked-up IP and falls back to the device's local IP when the
                // application still has none. It then copies the application's value into this
                // loader so both hold the same address.
                public void setUserIpFromInfo(NetIPInfo info) {
                    if (info != null && !TextUtils.isEmpty(info.getIp())) {
                        WOTVApplication.getInstance().setUserIP(info.getIp());
                    }
                    if (TextUtils.isEmpty(WOTVApplication.getInstance().getUserIP())) {
                        WOTVApplication.getInstance().setUserIP(NetworkUtils.getLocalIp());
                    }
                    userIp = WOTVApplication.getInstance().getUserIP();
                }
            });
        }

    }

    /**
     * Same as the other constructor, but first sets the live flag, which picks the live prefix in
     * buildParams.
     */
    public PlayUrlLoader(final HttpRequester httpRequester, boolean live) {
        this.live = live;
        this.httpClient = httpRequester;
        userId = WOTVApplication.getInstance().getUserInfo().getUserId();
        userIp = WOTVApplication.getInstance().getUserIP();
        if (TextUtils.isEmpty(userIp)) {
            NetworkUtils.requestNetIp(httpRequester, new NetIpCallback() {

                @Override
                public void onResponse(Object response) {
                    setUserIpFromInfo((NetIPInfo) response);
                }

                @Override
                public void onFail(String code, String message) {
                    LogUtils.log(TAG, "获取ip地址失败：code=" + code);
                }

                @Override
                public void onError(okhttp3.Call call, Exception e) {
                    LogUtils.log(TAG, e.toString());

                }

                public void setUserIpFromInfo(NetIPInfo info) {
                    if (info != null && !TextUtils.isEmpty(info.getIp())) {
                        WOTVApplication.getInstance().setUserIP(info.getIp());
                    }
                    if (TextUtils.isEmpty(WOTVApplication.getInstance().getUserIP())) {
                        WOTVApplication.getInstance().setUserIP(NetworkUtils.getLocalIp());
                    }
                    userIp = WOTVApplication.getInstance().getUserIP();
                }
            });
        }
    }

    /**
     * Must be set before a request for AccessID to be added to its URL.
     */
    public void setVmosUtil(VMosUtil vmosUtil) {
        this.vmosUtil = vmosUtil;
    }

    /**
     * Adds the AccessID before dispatch; startPlay does not add it, so callers that go straight to
     * startPlay send the URL without one.
     */
    public void requestPlay(String url,String videoName, String videoId, boolean live) {
        url = appendAccessId(url);
        startPlay(url,videoName,videoId,live);
    }

    public void startPlay(final String url, String videoName, String videoId, boolean live) {
        if (TextUtils.isEmpty(url)) {
           return;
        }
        // An ineligible user or a stopped loader gets the input URL back at once, plus onPlayStart
        // when live is requested, and no request is sent.
        if (!isEdsEligible() || stopped) {
            if(null != playListener) {
                playListener.onPlayUrl(url);
            }
            if(null != playListener && live) {
                playListener.onPlayStart();
            }
            return;
        }
        if(requesting) {
            return;
        }
        // An empty id or name defaults to the current time in milliseconds, so the query never
        // carries a blank value for them.
        if(TextUtils.isEmpty(videoId)) {
            videoId = System.currentTimeMillis()+"";
        }
        if(TextUtils.isEmpty(videoName)) {
            videoName = System.currentTimeMillis()+"";
        }
        this.videoId = videoId;
        // Spaces are stripped before encoding and again from the encoded text.
        this.videoName = EncodeUtils.encode(videoName.replaceAll(" ", "").getBytes()).replaceAll(" ", "");
        String realUrl = url;
        if(!url.contains("?") && ! url.endsWith("?")) {
            realUrl = url + "?";
        } else if(url.contains("?") && !url.endsWith("&")) {
            realUrl = url + "&";
        }
        // Only plain http URLs are parsed; any other scheme returns here with no callback at all.
        if (!realUrl.startsWith("http://")) {
            return;
        }
        final String newUrl = realUrl.substring("http://".length());

        // A colon in the host segment means an explicit port. For h:8080/a/b.m3u8? the host is h
        // and the port is 8080, and the path starts at offset 1+1+4+1=7, giving a/b.m3u8? and then
        // /a/b.m3u8?.
        if (newUrl.split("/")[0].contains(":")) {
            spIp = newUrl.split(":")[0];
            spPort = newUrl.split(":")[1].substring(0, newUrl.split(":")[1].indexOf("/"));
            path = newUrl.substring(spIp.length() + 1 + spPort.length() + 1);
            if(!path.startsWith("/")) {
                path = "/"+path;
            }
        } else {
            // Without a port, h/x.mp4? yields host h, port 80 and path /x.mp4?, which already
            // starts with a slash.
            spIp = newUrl.split(":")[0].split("/")[0];
            spPort = "80";
            path = newUrl.substring(spIp.length());
            if(!path.startsWith("/")) {
                path = "/"+path;
            }
        }
        // The text m3u8 anywhere in the URL, including its query, selects the video prefix.
        isM3u8 = url.contains("m3u8");
        String params = buildParams(this.live, isM3u8);
        LogUtils.log(TAG, "params:"+params);
        // The signature covers the whole unsigned query plus the key and is sent as the last
        // parameter, so any change to the query changes the signature.
        spKey = SignUtils.sign(params+signKey);
        String signedUrl = baseUrl +"/"+ params + "&spkey=" + spKey;
        LogUtils.log(TAG, "url:"+signedUrl);
        httpClient.sendRequest(signedUrl, new Callback<PPPoEData>() {
            @Override
            public PPPoEData parseNetworkResponse(Response response) throws Exception {
                return parseResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                requesting = true;
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                requesting = false;
                super.onAfter();
            }

            public PPPoEData parseResponse(Response response) throws Exception {
                // The body is read once as a string, logged, and mapped to PPPoEData by Gson.
                String v = response.body().string();
                LogUtils.log("HTTP", v);
                return new com.google.gson.Gson().fromJson(v, PPPoEData.class);
            }

            // Transport and parsing errors are logged and reported to the listener.
            @Override
            public void onError(okhttp3.Call call, Exception e) {
                LogUtils.log(TAG, "cause:" + e.getCause() + ",message:" + e.getMessage());
                if(null != playListener) {
                    playListener.onPlayError(url, "接口调度失败");
                }
            }

            @Override
            public void onResponse(PPPoEData response) {
                handleData(response);
            }

            public void handleData(PPPoEData response) {
                if(null != response) {
                    // Success needs all three conditions: result code 0, a non-empty url and
                    // isvideo equal to 1. Any other reply reports the server's error info against
                    // the original URL.
                    if("0".equals(response.getResultcode()) && !TextUtils.isEmpty(response.getUrl()) && "1".equals(response.getIsvideo())) {
                        if(null != playListener) {
                            playListener.onPlayUrl(response.getUrl());
                        }
                        if(null != playListener && live) {
                            playListener.onPlayStart();
                        }
                    } else {
                        if(null != playListener) {
                            playListener.onPlayError(url, response.getErrorinfo());
                        }
                    }
                } else {
                    // A null parsed body is reported with the same generic dispatch-failure
                    // message as a transport error.
                    if(null != playListener) {
                        playListener.onPlayError(url, "接口调度失败");
                    }
                }


            }
        });
    }
    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    /**
     * Indexed variant: adds the AccessID like requestPlay does, then routes results to
     * playCallback tagged with the index.
     */
    public void requestPlayIndex(String url,String videoName, String videoId, int index) {
        url = appendAccessId(url);
        startPlayIndex(url,videoName,videoId,index);
    }

    /**
     * Follows the same steps as startPlay, but reports through PlayCallback with the caller's
     * index, has no start event, and takes the live prefix only from the field.
     */
    public void startPlayIndex(final String url, String videoName, String videoId, final int index) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isEdsEligible() || stopped) {
            if(null != playCallback) {
                // The pass-through also carries the index, so the caller can match the result to
                // its slot.
                playCallback.onUrlReady(url, index);
            }
            return;
        }
        if(requesting) {
            return;
        }
        if(TextUtils.isEmpty(videoId)) {
            videoId = System.currentTimeMillis()+"";
        }
        if(TextUtils.isEmpty(videoName)) {
            videoName = System.currentTimeMillis()+"";
        }
        this.videoId = videoId;
        this.videoName = EncodeUtils.encode(videoName.replaceAll(" ", "").getBytes()).replaceAll(" ", "");
        String realUrl = url;
        if(!url.contains("?") && ! url.endsWith("?")) {
            realUrl = url + "?";
        } else if(url.contains("?") && !url.endsWith("&")) {
            realUrl = url + "&";
        }
        if (!realUrl.startsWith("http://")) {
            return;
        }
        final String newUrl = realUrl.substring("http://".length());

        if (newUrl.split("/")[0].contains(":")) {
            spIp = newUrl.split(":")[0];
            spPort = newUrl.split(":")[1].substring(0, newUrl.split(":")[1].indexOf("/"));
            path = newUrl.substring(spIp.length() + 1 + spPort.length() + 1);
            if(!path.startsWith("/")) {
                path = "/"+path;
            }
        } else {
            spIp = newUrl.split(":")[0].split("/")[0];
            spPort = "80";
            path = newUrl.substring(spIp.length());
            if(!path.startsWith("/")) {
                path = "/"+path;
            }
        }
        isM3u8 = url.contains("m3u8");
        String params = buildParams(live, isM3u8);
        LogUtils.log(TAG, "params:"+params);
        spKey = SignUtils.sign(params+ signKey);
        String signedUrl = baseUrl +"/"+ params + "&spkey=" + spKey;
        LogUtils.log(TAG, "url:"+signedUrl);
        httpClient.sendRequest(signedUrl, new Callback<PPPoEData>() {
            @Override
            public PPPoEData parseNetworkResponse(Response response) throws Exception {
                return parseResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                requesting = true;
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                requesting = false;
                super.onAfter();
            }

            public PPPoEData parseResponse(Response response) throws Exception {
                String v = response.body().string();
                LogUtils.log("HTTP", v);
                return new com.google.gson.Gson().fromJson(v, PPPoEData.class);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {
                LogUtils.log(TAG, "cause:" + e.getCause() + ",message:" + e.getMessage());
                if(null != playCallback) {
                    playCallback.onPlayFailed(url, "接口调度失败");
                }
            }

            @Override
            public void onResponse(PPPoEData response) {
                handleData(response);
            }

            public void handleData(PPPoEData response) {
                if(null != response) {
                    if("0".equals(response.getResultcode()) && !TextUtils.isEmpty(response.getUrl()) && "1".equals(response.getIsvideo())) {
                        if(null != playCallback) {
                            // The index is captured as a final value, so the asynchronous reply is
                            // matched to the request that produced it.
                            playCallback.onUrlReady(response.getUrl(), index);
                        }
                    } else {
                        if(null != playCallback) {
                            playCallback.onPlayFailed(url, response.getErrorinfo());
                        }
                    }
                } else {
                    if(null != playCallback) {
                        playCallback.onPlayFailed(url, "接口调度失败");
                    }
                }


            }
        });
    }
    public void setPlayCallback(PlayCallback callback) {
        this.playCallback = callback;
    }

    /**
     * Synchronous variant: adds the AccessID, parses and signs like startPlay, but returns the
     * dispatch URL instead of sending it. It ignores eligibility, stopped and requesting, and
     * returns null for an empty or non-http URL. It overwrites the same shared fields as the
     * asynchronous methods.
     */
    public String buildPlayUrl(String url,String videoName, String videoId) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = appendAccessId(url);
        if(TextUtils.isEmpty(videoId)) {
            videoId = System.currentTimeMillis()+"";
        }
        if(TextUtils.isEmpty(videoName)) {
            videoName = System.currentTimeMillis()+"";
        }
        this.videoId = videoId;
        this.videoName = EncodeUtils.encode(videoName.replaceAll(" ", "").getBytes()).replaceAll(" ", "");
        String realUrl = url;
        if(!url.contains("?") && ! url.endsWith("?")) {
            realUrl = url + "?";
        } else if(url.contains("?") && !url.endsWith("&")) {
            realUrl = url + "&";
        }
        if (!realUrl.startsWith("http://")) {
            return null;
        }
        final String newUrl = realUrl.substring("http://".length());

        if (newUrl.split("/")[0].contains(":")) {
            spIp = newUrl.split(":")[0];
            spPort = newUrl.split(":")[1].substring(0, newUrl.split(":")[1].indexOf("/"));
            path = newUrl.substring(spIp.length() + 1 + spPort.length() + 1);
            if(!path.startsWith("/")) {
                path = "/"+path;
            }
        } else {
            spIp = newUrl.split(":")[0].split("/")[0];
            spPort = "80";
            path = newUrl.substring(spIp.length());
            if(!path.startsWith("/")) {
                path = "/"+path;
            }
        }
        isM3u8 = url.contains("m3u8");
        String params = buildParams(live, isM3u8);
        spKey = SignUtils.sign(params + signKey);
        String signedUrl = baseUrl +"/"+ params + "&spkey=" + spKey;
        LogUtils.log(TAG, "url:"+newUrl);
        return signedUrl;
    }

    /**
     * Joins the prefix, the path (which already ends in ? or &) and the stored values into the
     * unsigned query. The live flag wins over isM3u8; otherwise m3u8 picks fifa/video/pltv and
     * anything else plain fifa. For example, path /a/b.m3u8? gives
     * fifa/video/pltv/a/b.m3u8?videoid=... Only the video name passes through EncodeUtils; the
     * other values go in as stored.
     */
    private String buildParams(boolean live, boolean isM3u8) {
        String params = "";
        if(live) {
            params = "fifa/live/pltv"+
                    path+
                    "videoid="+ videoId+
                    "&apptype="+ appType+
                    "&spid="+spId+
                    "&pid="+pid+
                    "&preview=" + videoFlag +
                    "&portalid="+ portalId +
                    "&videoname="+videoName+
                    "&userid="+userId+
                    "&userip="+userIp+
                    "&spip="+spIp+
                    "&spport="+ spPort +
                    "&freetag="+ freeFlag;
        } else if(!isM3u8) {
            params = "fifa"+
                    path+
                    "videoid="+ videoId+
                    "&apptype="+ appType+
                    "&spid="+spId+
                    "&pid="+pid+
                    "&preview=" + videoFlag +
                    "&portalid="+ portalId +
                    "&videoname="+videoName+
                    "&userid="+userId+
                    "&userip="+userIp+
                    "&spip="+spIp+
                    "&spport="+ spPort +
                    "&freetag="+ freeFlag;
        } else {
            params = "fifa/video/pltv"+
                    path+
                    "videoid="+ videoId+
                    "&apptype="+ appType+
                    "&spid="+spId+
                    "&pid="+pid+
                    "&preview=" + videoFlag +
                    "&portalid="+ portalId +
                    "&videoname="+videoName+
                    "&userid="+userId+
                    "&userip="+userIp+
                    "&spip="+spIp+
                    "&spport="+ spPort +
                    "&freetag="+ freeFlag;
        }
        return params;
    }

    public boolean isStopped() {
        return stopped;
    }
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isLive() {
        return live;
    }
    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * 判断是否需要经EDS调度获取播放地址
     * @return 广东用户及标记为"0"的用户返回false
     */
    public boolean isEdsEligible() {
        // User info is read from the application on every call, so a change of province or flag
        // takes effect on the next request.
        if("广东".equals(WOTVApplication.getInstance().getUserInfo().getProvince())) {
            return false;
        }
        if(!"广东".equals(WOTVApplication.getInstance().getUserInfo().getProvince()) && "0".equals(WOTVApplication.getInstance().getUserInfo().getEdsFlag())) {
            return false;
        }
        return true;
    }

    /**
     * Adds the AccessID only when a VMosUtil is set, the URL has no AccessID yet, and the id is
     * non-empty. It uses ? when the URL has no query and & otherwise.
     */
    private String appendAccessId(String url) {
        if(null != vmosUtil) {
            if(!url.contains("AccessID") && !TextUtils.isEmpty(vmosUtil.getAccessId())) {
                if(TextUtils.isEmpty(url) || !url.contains("?")) {
                    url = url+"?AccessID="+vmosUtil.getAccessId();
                } else {
                    url = url+"&AccessID="+vmosUtil.getAccessId();
                }
            }
        }
        return url;
    }

    /**
     * 切换到备用EDS服务器
     *
     * @param url 原始地址
     */
    public void useBackupServer(String url, String videoName, String videoId, boolean live) {
        if (backupEnabled) {
            LogUtils.log(TAG, "启用备用EDS");
            backupEnabled = false;
            String newUrl = url;
            if (url.contains(primaryServerIp)) {
                newUrl = appendAccessId(url).replace(primaryServerIp, backupServerIp);
            }else if (url.contains(backupServerIp)) {
                newUrl = appendAccessId(url).replace(backupServerIp, primaryServerIp);
            } else {
                return;
            }
            startPlay(newUrl, videoName, videoId, live);
        }
    }


    /**
     * 切换到备用EDS服务器
     *
     * @param url 原始地址
     */
    public void useBackupServerIndex(String url, String videoName, String videoId, int index) {
        if (backupEnabled) {
            LogUtils.log(TAG, "启用备用EDS");
            backupEnabled = false;
            String newUrl = url;
            if (url.contains(primaryServerIp)) {
                newUrl = appendAccessId(url).replace(primaryServerIp, backupServerIp);
            }else if (url.contains(backupServerIp)) {
                newUrl = appendAccessId(url).replace(backupServerIp, primaryServerIp);
            } else {
                return;
            }
            requestPlayIndex(newUrl, videoName, videoId, index);
        }
    }

    /**
     * 切换到备用EDS服务器
     *
     * @param url 原始地址
     */
    public String switchBackupUrl(String url, String videoName, String videoId) {
        String newUrl = url;
        if (backupEnabled) {
            if (url.contains(primaryServerIp)) {
                newUrl = appendAccessId(url).replace(primaryServerIp, backupServerIp);
            }else if (url.contains(backupServerIp)) {
                newUrl = appendAccessId(url).replace(backupServerIp, primaryServerIp);
            } else {
                return url;
            }
            backupEnabled = false;
            LogUtils.log(TAG, "启用备用EDS");
            newUrl = buildPlayUrl(newUrl, videoName, videoId);
        }
        return newUrl;
    }

    public boolean isBackupEnabled() {
        return backupEnabled;
    }

    /**
     * Setting this back to true allows one more address swap.
     */
    public void setBackupEnabled(boolean backupEnabled) {
        this.backupEnabled = backupEnabled;
    }


    /**
     * 在启动异步请求播放Url的方式中的回调接口
     */
    public interface PlayListener {
        void onPlayUrl(String url);
        void onPlayStart();
        void onPlayError(String url, String message);
    }

    /**
     * 带序号请求播放地址的回调接口
     */
    public interface PlayCallback {
        /**
         * The index echoes the value given to startPlayIndex, whether the URL came from dispatch
         * or was passed through.
         */
        void onUrlReady(String url, int index);
        /** 获取播放地址失败 */
        void onPlayFailed(String url, String message);
    }
}
