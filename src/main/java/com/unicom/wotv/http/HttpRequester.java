/*
 * Builds and sends HTTP requests through OkHttpUtils builders, and also runs two blocking
 * HttpURLConnection calls that return the response body as a string. Every request carries a
 * shared static User-Agent, built once by whichever constructor runs first. Every request also
 * carries a cancel tag, which is the tag string when non-empty and otherwise the context, so
 * cancelRequests can drop what was queued under it. Form posts and gets add their own
 * platform=android parameter. The signed variants either URL-encode each pair or join the pairs as
 * key=value;... and DES-encrypt them into one code parameter. postJsonSync can keep the first
 * Set-Cookie value in instance state and replay it on later calls.
 */
package com.unicom.wotv.http;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.InvalidParamException;
import com.unicom.wotv.utils.CryptoUtils;
import com.unicom.wotv.utils.DebugLogger;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * T is the result type the supplied Callback produces; this class only passes it through to
 * OkHttpUtils.
 */
public class HttpRequester<T> {

    /**
     * Used as the cancel tag only when tag is empty; the String constructor never sets it, so
     * there it stays null.
     */
    private Context context;
    /**
     * Charset for URLEncoder in the signed and encrypted variants; it is public, so changing it
     * affects later calls on this instance.
     */
    public String charset = "UTF-8";
    /**
     * Defaults to HTTP, so the deprecated constructor tags requests with this string, and the
     * context tag is used only when the String constructor receives null or empty.
     */
    private String tag = "HTTP";
    /**
     * Empty means no cookie captured yet; postJsonSync fills it at most once and then keeps
     * reusing it.
     */
    private String cookie = "";

	/**
	 * Static and shared by all instances; it stays empty until the first constructor fills it, and
	 * while empty no User-Agent header is added.
	 */
	public static String userAgent = "";

    /**
     * 方便在activity销毁时取消请求
     */
    @Deprecated
    public HttpRequester(Context context) {
        // The version name is read through the given context; later instances skip the lookup
        // because userAgent is already set.
        this.context = context;

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "WoTV/android "
                    + DeviceInfoUtils.getOsVersion() + "/"
                    + DeviceInfoUtils.getVersionName(context) + "/"
							+ DeviceInfoUtils.getDeviceModel() + "/CoreMedia/EMVideoView";
        }
    }

	/**
	 * The version name comes from the application instance, so this constructor leaves context
	 * null and relies on tag for cancellation.
	 */
	public HttpRequester(String tag) {
		this.tag = tag;

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "WoTV/android "
					+ DeviceInfoUtils.getOsVersion() +
					"/" +
					DeviceInfoUtils.getVersionName(WOTVApplication.getInstance()) + "/"
					+ DeviceInfoUtils.getDeviceModel() + "/CoreMedia/EMVideoView";
        }
	}

    /**
     * post方式请求，回调方式处理数据
     *
     * @param url
     * @param callback
     */
    public void post(String url, Callback<T> callback) {
        // An empty URL returns silently, so the callback is never invoked; every asynchronous
        // method here follows the same rule.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        if (!TextUtils.isEmpty(userAgent)) {
            postFormBuilder.addHeader("User-Agent", userAgent);
        }
        // Both branches send the same request and differ only in the cancel tag, which must match
        // the one cancelRequests picks.
        if (!TextUtils.isEmpty(tag)) {
            postFormBuilder.url(url).tag(tag).addParams("platform", "android").build().execute(callback);
        } else {
            postFormBuilder.url(url).tag(context).addParams("platform", "android").build().execute(callback);
        }
    }

    /**
     * get方式请求，回调方式处理数据
     *
     * @param url
     * @param callback
     */
    public void get(String url, Callback<T> callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GetBuilder getbuilder = OkHttpUtils.get();
        if (!TextUtils.isEmpty(userAgent)) {
            getbuilder.addHeader("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(tag)) {
            getbuilder.url(url).tag(tag).build().execute(callback);
        } else {
            getbuilder.url(url).tag(context).build().execute(callback);
        }
    }

    /**
     * postParams方式请求，,回调方式处理数据,key-value参数必须成对出现
     *
     * @param url
     * @param paralys key数组
     * @param values  value数组
     * @param callback
     */
    public void postParams(String url, String[] paralys, String[] values, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Null arrays or unequal lengths throw before any request is built, e.g. two keys with one
        // value.
        if (null == paralys || null == values || paralys.length != values.length) {
            throw new InvalidParamException();
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            postFormBuilder.addHeader("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(tag)) {
            postFormBuilder.tag(tag);
        } else {
            postFormBuilder.tag(context);
        }

        // Values are added unencoded here, and a caller key named platform is not rejected, unlike
        // in postSignedParams.
        for (int i = 0; i < paralys.length; i++) {
            postFormBuilder.addParams(paralys[i], values[i]);
        }
        postFormBuilder.addParams("platform", "android");

        //日志处理
        logRequest(url, paralys, values, false);
        postFormBuilder.build().execute(callback);

    }

    /**
     * Picks the tag by the same rule the requests used; any request with an equal tag is
     * cancelled, including requests from other instances built with the same tag string.
     */
    public void cancelRequests() {
        if (!TextUtils.isEmpty(tag)) {
            OkHttpUtils.getInstance().cancelTag(tag);
        } else {
            OkHttpUtils.getInstance().cancelTag(context);
        }
    }

    /**
     * Alias of cancelRequests.
     */
    public void cancel() {
        cancelRequests();
    }

    /**
     * Alias of cancelRequests; it only cancels this instance's tag, not every request in the
     * client.
     */
    public void cancelAll() {
        cancelRequests();
    }

    /**
     * Same as post(url, callback).
     */
    public void request(String url, Callback<T> callback) {
        post(url, callback);
    }

    /**
     * Same as get(url, callback).
     */
    public void sendRequest(String url, Callback<T> callback) {
        get(url, callback);
    }

    /**
     * Alias of get(url, callback).
     */
    public void fetch(String url, Callback<T> callback) {
        get(url, callback);
    }

    /**
     * Same as postSignedParams.
     */
    public void request(String url, String[] paralys, String[] values, boolean isPlus, Callback<T> callback) throws Exception {
        postSignedParams(url, paralys, values, isPlus, callback);
    }

    /**
     * Alias of postSignedParams.
     */
    public void post(String url, String[] paralys, String[] values, boolean isPlus, Callback<T> callback) throws Exception {
        postSignedParams(url, paralys, values, isPlus, callback);
    }

    /**
     * Same as postEncryptedParams.
     */
    public void requestWithBody(String url, String[] encryptParams, String[] encryptValues, String[] plainParams, String[] plainValues,
                                boolean isPlus, Callback<T> callback) throws Exception {
        postEncryptedParams(url, encryptParams, encryptValues, plainParams, plainValues, isPlus, callback);
    }

    /**
     * Alias of postEncryptedParams.
     */
    public void post(String url, String[] encryptParams, String[] encryptValues, String[] plainParams, String[] plainValues,
                     boolean isPlus, Callback<T> callback) throws Exception {
        postEncryptedParams(url, encryptParams, encryptValues, plainParams, plainValues, isPlus, callback);
    }

    /**
     * post方式请求，,回调方式处理数据,key-value参数必须成对出现
     *
     * @param url
     * @param paralys key数组
     * @param values  value数组
     * @param isPlus  true：参数拼接后加密为code参数，false：参数逐个URL编码
     * @param callback
     */
    public void postSignedParams(String url, String[] paralys, String[] values, boolean isPlus,
                                 Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (null == paralys || null == values || paralys.length != values.length) {
            throw new InvalidParamException();
        }
        // Only allocated when isPlus is true; every later use of code is guarded by isPlus.
        StringBuffer code = null;
        if (isPlus) {
            code = new StringBuffer();
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            postFormBuilder.addHeader("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(tag)) {
            postFormBuilder.tag(tag);
        } else {
            postFormBuilder.tag(context);
        }
        for (int i = 0; i < paralys.length; i++) {
            // platform is rejected because the method appends its own platform parameter after the
            // loop.
            if ("platform".equals(paralys[i])) {
                throw new InvalidParamException();
            } else {
                if (isPlus) {
                    // Values are joined raw: keys {a, b} with values {1, 2} give "a=1;b=2;".
                    code.append(paralys[i] + "=" + values[i] + ";");
                } else {
                    postFormBuilder.addParams(paralys[i], URLEncoder.encode(values[i], charset));
                }
            }
        }
        // The trailing semicolon is dropped ("a=1;b=2"), then the text is DES-encrypted with the
        // fixed key and URL-encoded as code; empty arrays add no code parameter.
        if (isPlus && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            postFormBuilder.addParams("code", URLEncoder.encode(CryptoUtils.encryptDes(code.toString(), "YOUR_KEY"), charset));
        }
        postFormBuilder.addParams("platform", URLEncoder.encode("android", charset));

        //日志处理
        logRequest(url, paralys, values, isPlus);
        // The log call above records the plaintext values, not the encrypted code.
        postFormBuilder.build().execute(callback);

    }

    /**
     * Only the encrypt arrays are validated; the plain arrays must be non-null, and plainValues
     * needs at least as many entries as plainParams.
     */
    public void postEncryptedParams(String url, String[] encryptParams, String[] encryptValues, String[] plainParams, String[] plainValues,
                                    boolean isPlus, Callback<T> httpResponseCallback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (null == encryptParams || null == encryptValues || encryptParams.length != encryptValues.length) {
            throw new InvalidParamException();
        }

        StringBuffer code = null;
        if (isPlus) {
            code = new StringBuffer();
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            postFormBuilder.addHeader("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(tag)) {
            postFormBuilder.tag(tag);
        } else {
            postFormBuilder.tag(context);
        }

        for (int i = 0; i < encryptParams.length; i++) {
            if ("platform".equals(encryptParams[i])) {
                throw new InvalidParamException();
            } else {
                if (isPlus) {
                    code.append(encryptParams[i] + "=" + encryptValues[i] + ";");
                } else {
                    postFormBuilder.addParams(encryptParams[i], URLEncoder.encode(encryptValues[i], charset));
                }
            }
        }

        // Same joining and encryption as postSignedParams; the plain pairs below are always
        // URL-encoded one by one, whatever isPlus is.
        if (isPlus && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            postFormBuilder.addParams("code", URLEncoder.encode(CryptoUtils.encryptDes(code.toString(), "YOUR_KEY"), charset));
        }

        for (int i = 0; i < plainParams.length; i++) {
            postFormBuilder.addParams(plainParams[i], URLEncoder.encode(plainValues[i], charset));
        }
        postFormBuilder.addParams("platform", URLEncoder.encode("android", charset));
        
        // Logged before the request is sent, so a log entry does not mean the request succeeded.
        logEncryptedRequest(url, encryptParams, encryptValues, plainParams, plainValues);
        postFormBuilder.build().execute(httpResponseCallback);
    }

    /**
     * 上传文件或者图片
     *
     * @param url
     * @param filePath
     * @param callback
     */
    public void uploadFile(String url, String filePath, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            postFormBuilder.addHeader("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(tag)) {
            postFormBuilder.tag(tag);
        } else {
            postFormBuilder.tag(context);
        }
        // Fixed application key and secret headers go with every upload.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "YOUR_APP_KEY");
        headers.put("APP-Secret", "YOUR_APP_SECRET");
        postFormBuilder.headers(headers);
        File file = new File(filePath);
        // The form part is named mFile and uses the file's own name; whether the file exists is
        // not checked here.
        postFormBuilder.addFile("mFile", file.getName(), file).build().execute(callback);
    }

    /**
     * 上传文件或者图片，同时提交参数
     *
     * @param url
     * @param paralys  key数组
     * @param values   value数组
     * @param isPlus   true：参数拼接后加密为code参数，false：参数逐个URL编码
     * @param filePath
     * @param callback
     */
    public void uploadFileWithParams(String url, String[] paralys, String[] values, boolean isPlus, String filePath,
                                     Callback<T> callback) throws Exception {
        // Parameters are handled exactly as in postSignedParams, then the app headers and the
        // mFile part are added as in uploadFile.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (null == paralys || null == values || paralys.length != values.length) {
            throw new InvalidParamException();
        }
        StringBuffer code = null;
        if (isPlus) {
            code = new StringBuffer();
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        if (!TextUtils.isEmpty(userAgent)) {
            postFormBuilder.addHeader("User-Agent", userAgent);
        }
        postFormBuilder.url(url);
        if (!TextUtils.isEmpty(tag)) {
            postFormBuilder.tag(tag);
        } else {
            postFormBuilder.tag(context);
        }
        for (int i = 0; i < paralys.length; i++) {
            if ("platform".equals(paralys[i])) {
                throw new InvalidParamException();
            } else {
                if (isPlus) {
                    code.append(paralys[i] + "=" + values[i] + ";");
                } else {
                    postFormBuilder.addParams(paralys[i], URLEncoder.encode(values[i], charset));
                }
            }
        }
        if (isPlus && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            postFormBuilder.addParams("code", URLEncoder.encode(CryptoUtils.encryptDes(code.toString(), "YOUR_KEY"), charset));
        }
        postFormBuilder.addParams("platform", URLEncoder.encode("android", charset));
        // 添加headers
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "YOUR_APP_KEY");
        headers.put("APP-Secret", "YOUR_APP_SECRET");
        postFormBuilder.headers(headers);
        //添加文件
        File file = new File(filePath);
        postFormBuilder.addFile("mFile", file.getName(), file).build().execute(callback);
    }

    /**
     * get方式请求，参数处理同postSignedParams
     *
     * @param url
     * @param paralys  key数组
     * @param values   value数组
     * @param isPlus   true：参数拼接后加密为code参数，false：参数逐个URL编码
     * @param callback
     */
    public void getSignedParams(String url, String[] paralys, String[] values, boolean isPlus, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (null == paralys || null == values || paralys.length != values.length) {
            throw new InvalidParamException();
        }
        StringBuffer code = null;
        if (isPlus) {
            code = new StringBuffer();
        }
        // Same parameter rules as postSignedParams, but the pairs, the code value and platform go
        // into the GET query.
        GetBuilder getbuilder = OkHttpUtils.get();
        getbuilder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            getbuilder.addHeader("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(tag)) {
            getbuilder.tag(tag);
        } else {
            getbuilder.tag(context);
        }

        for (int i = 0; i < paralys.length; i++) {
            if ("platform".equals(paralys[i])) {
                throw new InvalidParamException();
            } else {
                if (isPlus) {
                    code.append(paralys[i] + "=" + values[i] + ";");
                } else {
                    getbuilder.addParams(paralys[i], URLEncoder.encode(values[i], charset));
                }
            }
        }

        if (isPlus && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            getbuilder.addParams("code", URLEncoder.encode(CryptoUtils.encryptDes(code.toString(), "YOUR_KEY"), charset));
        }

        getbuilder.addParams("platform", URLEncoder.encode("android", charset));
        //日志处理
        logRequest(url, paralys, values, isPlus);
        getbuilder.build().execute(callback);
    }


    /**
     * Blocks on network I/O, so it cannot run on the Android main thread; any exception is
     * swallowed and whatever text was read so far is returned, "" if nothing was read.
     */
    public String fetchText(final String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            // A browser-like agent is set first and replaced by the shared userAgent when that is
            // non-empty.
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent",userAgent);
            }
            // 建立实际的连接
            connection.connect();
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                    "GBK"));
            // The response is decoded as GBK and the lines are joined without separators, e.g.
            // "a\nb" becomes "ab".
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }

            // Drops a leading byte order mark that would otherwise appear as the first character.
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Where the file is saved is decided by the supplied FileCallBack.
     */
    public void download(String url, FileCallBack fileCallBack) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GetBuilder getbuilder = OkHttpUtils.get();
        if (!TextUtils.isEmpty(userAgent)) {
            getbuilder.addHeader("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(tag)) {
            getbuilder.url(url).tag(tag).build().execute(fileCallBack);
        } else {
            getbuilder.url(url).tag(context).build().execute(fileCallBack);
        }
    }

    public void postJson(String url, JSONObject obj, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            postStringBuilder.addHeader("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(tag)) {
            postStringBuilder.tag(tag);
        } else {
            postStringBuilder.tag(context);
        }
        // JSON media type with UTF-8; a null obj still sends the request with an empty body.
        postStringBuilder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        //添加参数
        if (null != obj) {
            postStringBuilder.content(obj.toString());
        } else {
            postStringBuilder.content("");
        }
        postStringBuilder.build().execute(callback);

    }

    public void postJsonString(String url, String jsonParam, Callback<T> callback) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            postStringBuilder.addHeader("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(tag)) {
            postStringBuilder.tag(tag);
        } else {
            postStringBuilder.tag(context);
        }
        postStringBuilder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        //添加参数
        if (!TextUtils.isEmpty(jsonParam)) {
            // An empty jsonParam sends nothing at all, so the callback is never invoked.
            postStringBuilder.content(jsonParam);
            postStringBuilder.build().execute(callback);
        }

    }

    /**
     * Blocking; unlike fetchText it throws IOException on failure. The body is written as UTF-8,
     * and the response is read with the platform default charset and joined without line breaks.
     */
    public String postJsonSync(String url, JSONObject obj, boolean isCacheCookie) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        HttpURLConnection httpURLConnection = null;
        URL urlReq = null;
        urlReq = new URL(url);
        httpURLConnection = (HttpURLConnection) urlReq.openConnection();
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setInstanceFollowRedirects(true);
        httpURLConnection.setRequestProperty("Content-Type",
                "application/json");
        if (!TextUtils.isEmpty(userAgent)) {
            httpURLConnection.setRequestProperty("User-Agent", userAgent);
        }
        // The cached cookie is sent only when the caller opts in and one has already been
        // captured.
        if (isCacheCookie && null != cookie && !"".equals(cookie)) {
            httpURLConnection.setRequestProperty("Cookie", cookie);
        }
        httpURLConnection.connect();
        DataOutputStream dos = null;
        // A null obj sends a POST with no body.
        if (null != obj) {
            dos = new DataOutputStream(httpURLConnection.getOutputStream());
            dos.write(obj.toString().getBytes("UTF-8"));
            dos.flush();
            dos.close();
        }

        // A cookie is captured only once: while one is cached, later responses' Set-Cookie headers
        // are ignored.
        if (isCacheCookie && (null == cookie || "".equals(cookie))) {
            String getcookie = httpURLConnection.getHeaderField("Set-Cookie");
            if (getcookie != null) {
                // Keeps the part before the first semicolon, so "SID=abc; Path=/" is stored as
                // "SID=abc".
                int end = getcookie.indexOf(";");
                cookie = end >= 0 ? getcookie.substring(0, end) : getcookie;
            }
        }
        BufferedReader reader = null;
        String inputStr = "";
        // Reads line by line until readLine returns null.
        try {
            reader = new BufferedReader(new InputStreamReader(
                    httpURLConnection.getInputStream()));
            do  //Read content from reader
            {
                String temp = reader.readLine();
                if (temp == null) {
                    break;
                }
                inputStr += temp;
            } while (true);
        } finally {
            // The nested finally disconnects even if closing the reader throws.
            try {
                if (reader != null) {
                    reader.close();
                }
            } finally {
                httpURLConnection.disconnect();
            }
        }

        return inputStr;
    }

    /**
     * 请求的日志处理
     * */
    private void logRequest(String url, String[] paralys, String[] values,
            boolean isPlus) {
        // Builds one debug entry with the URL, then the names and values each followed by ";"; an
        // empty array adds no label.
        if (LogUtils.isDebug) {
            StringBuffer sb = new StringBuffer();
            sb.append("访问接口名称：" + url + "\n");
            for (int i = 0; i < paralys.length; i++) {
                if (i == 0) {
                    sb.append("参数名称列表:");
                }
                sb.append(paralys[i] + ";");
            }
            sb.append("\n");
            for (int i = 0; i < values.length; i++) {
                if (i == 0) {
                    sb.append("参数值列表:");
                }
                sb.append(values[i] + ";");
            }
            // isPlus is passed through to DebugLogger with the text.
            DebugLogger.getInstance().writeLog(isPlus, sb.toString());
        }
    }

    /**
     * 加密的请求日志处理
     * */
    private void logEncryptedRequest(String url, String[] encryptParams, String[] encryptValues,
                                     String[] plainParams, String[] plainValues) {
        // Same layout as logRequest, with four lists; the plain arrays must be non-null, and the
        // entry is always written with true.
        if (LogUtils.isDebug) {
            StringBuffer sb = new StringBuffer();
            sb.append("访问接口名称：" + url + "\n");
            for (int i = 0; i < encryptParams.length; i++) {
                if (i == 0) {
                    sb.append("加密参数名称列表:");
                }
                sb.append(encryptParams[i] + ";");
            }
            sb.append("\n");
            for (int i = 0; i < encryptValues.length; i++) {
                if (i == 0) {
                    sb.append("加密参数值列表:");
                }
                sb.append(encryptValues[i] + ";");
            }
            sb.append("\n");
            for (int i = 0; i < plainParams.length; i++) {
                if (i == 0) {
                    sb.append("不加密参数名称列表:");
                }
                sb.append(plainParams[i] + ";");
            }
            sb.append("\n");
            for (int i = 0; i < plainValues.length; i++) {
                if (i == 0) {
                    sb.append("加密参数值列表:");
                }
                sb.append(plainValues[i] + ";");
            }
            DebugLogger.getInstance().writeLog(true, sb.toString());
        }
    }

}
