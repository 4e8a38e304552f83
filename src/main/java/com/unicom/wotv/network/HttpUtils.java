/*
 * Builds HTTP requests with OkHttpUtils and tags each with the stored Context, so cancelRequest
 * can cancel them together. The form, GET and upload methods check paired key and value arrays,
 * then do one of two things: add each pair as its own URL-encoded field, or join all pairs into
 * one DES-encrypted "code" field. They finish by appending platform=android. Two methods skip
 * OkHttpUtils and use URL connections directly, blocking until the response body comes back as a
 * string. readContentFromPost can keep a session cookie in the sessionId field across calls on the
 * same instance.
 */
package com.unicom.wotv.network;

import android.content.Context;

import com.unicom.wotv.base.ParamsException;
import com.unicom.wotv.utils.EncodeAndDecodeUtil;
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

public class HttpUtils<T> {


    /**
     * Cookie name=value pair taken from a Set-Cookie header in readContentFromPost. It stays empty
     * until then and is reused as the Cookie header on later same-session posts.
     */
    private String sessionId = "";

    /**
     * Every OkHttpUtils request built here uses this as its tag, so cancelRequest cancels all
     * requests tagged with this context.
     */
    private Context mContext;

    public HttpUtils(Context context) {
        this.mContext = context;
    }


    /**
     * Charset used for URLEncoder values and for the JSON body bytes in readContentFromPost.
     */
    private static final String ENCODE_TYPE = "UTF-8";

    /**
     * Sends a POST with no form fields at all, not even platform, and hands the outcome to
     * callback.
     */
    public void post(String url, Callback<T> callback) {
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url).tag(mContext).build().execute(callback);
    }

    /**
     * POST
     *
     * @param url
     * @param paramsKey
     * @param paramsValues
     * @throws Exception
     */
    public void post(String url, String[] paramsKey, String[] paramsValues, Callback<T> callback) throws Exception {
        // Keys and values are matched by index, so both arrays must be non-null and the same
        // length. Otherwise ParamsException is thrown before any request is built.
        if (paramsKey == null || paramsValues == null || paramsKey.length != paramsValues.length) {
            throw new ParamsException();
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url);
        postFormBuilder.tag(mContext);
        // Values are added exactly as given, without the URL encoding the other form overloads
        // apply.
        for (int i = 0; i < paramsKey.length; i++) {
            postFormBuilder.addParams(paramsKey[i], paramsValues[i]);
        }
        // Unlike the encrypting overloads, this one does not reject a caller key named platform.
        postFormBuilder.addParams("platform", "android");
        postFormBuilder.build().execute(callback);
    }

    public void cancelRequest() {
        OkHttpUtils.getInstance().cancelTag(mContext);
    }

    /**
     * 需要加密
     *
     * @param url
     * @param paramsKey
     * @param paramsValues
     * @param isEncode
     * @param callback
     * @throws Exception
     */
    public void post(String url, String[] paramsKey, String[] paramsValues, boolean isEncode, Callback<T> callback) throws Exception {
        if (paramsKey == null || paramsValues == null || paramsKey.length != paramsValues.length) {
            throw new ParamsException();
        }
        // code stays null when isEncode is false, and every later use of it is guarded by
        // isEncode.
        StringBuffer code = null;
        if (isEncode) {
            code = new StringBuffer();
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url);
        postFormBuilder.tag(mContext);
        for (int i = 0; i < paramsKey.length; i++) {
            // platform is reserved because it is always appended at the end. A caller key with
            // that name throws ParamsException, possibly after earlier pairs were already added to
            // the builder.
            if ("platform".equals(paramsKey[i])) {
                throw new ParamsException();
            }
            if (isEncode) {
                // Example: keys a,b with values 1,2 build "a=1;b=2;". The trailing semicolon is
                // removed before encryption.
                code.append(paramsKey[i] + "=" + paramsValues[i] + ";");
            } else {
                postFormBuilder.addParams(paramsKey[i], URLEncoder.encode(paramsValues[i], ENCODE_TYPE));
            }
        }
        // With empty arrays nothing was appended, so no code field is sent even when isEncode is
        // true. The DES ciphertext is URL-encoded before it becomes the code field.
        if (isEncode && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            postFormBuilder.addParams("code", URLEncoder.encode(EncodeAndDecodeUtil.encryptDES(code.toString(), "DES_KEY_PLACEHOLDER"), ENCODE_TYPE));
        }
        postFormBuilder.addParams("platform", URLEncoder.encode("android", ENCODE_TYPE));
        postFormBuilder.build().execute(callback);
    }

    /**
     * 一部分加密，一部分不加密
     *
     * @param url
     * @param paramsKey
     * @param paramsValues
     * @param unEncodeKey
     * @param unEncodeValue
     * @param isEncode
     * @param callback
     * @throws Exception
     */
    public void post(String url, String[] paramsKey, String[] paramsValues, String[] unEncodeKey, String[] unEncodeValue, boolean isEncode, Callback<T> callback) throws Exception {
        if (paramsKey == null || paramsValues == null || paramsKey.length != paramsValues.length) {
            throw new ParamsException();
        }
        StringBuffer code = null;
        if (isEncode) {
            code = new StringBuffer();
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url);
        postFormBuilder.tag(mContext);

        for (int i = 0; i < paramsKey.length; i++) {
            if ("platform".equals(paramsKey[i])) {
                throw new ParamsException();
            }
            // When isEncode is false these pairs become ordinary URL-encoded fields, just like the
            // unEncode pairs below.
            if (isEncode) {
                code.append(paramsKey[i] + "=" + paramsValues[i] + ";");
            } else {
                postFormBuilder.addParams(paramsKey[i], URLEncoder.encode(paramsValues[i], ENCODE_TYPE));
            }

        }
        if (isEncode && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            postFormBuilder.addParams("code", URLEncoder.encode(EncodeAndDecodeUtil.encryptDES(code.toString(), "DES_KEY_PLACEHOLDER"), ENCODE_TYPE));
        }
        // Each unEncodeKey[i] is paired with unEncodeValue[i] and always URL-encoded, whatever
        // isEncode is. These fields come after code and before platform.
        for (int i = 0; i < unEncodeKey.length; i++) {
            postFormBuilder.addParams(unEncodeKey[i], URLEncoder.encode(unEncodeValue[i], ENCODE_TYPE));
        }
        postFormBuilder.addParams("platform", URLEncoder.encode("android", ENCODE_TYPE));
        postFormBuilder.build().execute(callback);
    }

    /**
     * 上传单个文件
     *
     * @param url
     * @param filePath
     * @throws Exception
     */
    public void uploadFile(String url, String filePath, Callback<T> callback) throws Exception {

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url);
        postFormBuilder.tag(mContext);
        // Only the two upload methods send these fixed app key headers; the other requests carry
        // no custom headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP_KEY_PLACEHOLDER");
        headers.put("APP-Secret", "APP_SECRET_PLACEHOLDER");

        postFormBuilder.headers(headers);
        File file = new File(filePath);
        // The file goes in the multipart field mFile, named after the last path segment of
        // filePath. No other form fields are added here, not even platform.
        postFormBuilder.addFile("mFile", file.getName(), file);
        postFormBuilder.build().execute(callback);
    }

    /**
     * Combines the encrypted or encoded fields and trailing platform of the post overloads with
     * the headers and mFile part of the single-file upload.
     */
    public void uploadFile(String url, String[] paramsKey, String[] paramsValues, boolean isEncode, String filePath, Callback<T> callback) throws Exception {
        if (paramsKey == null || paramsValues == null || paramsKey.length != paramsValues.length) {
            throw new ParamsException();
        }
        StringBuffer code = null;
        if (isEncode) {
            code = new StringBuffer();
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url);
        postFormBuilder.tag(mContext);
        for (int i = 0; i < paramsKey.length; i++) {
            if ("platform".equals(paramsKey[i])) {
                throw new ParamsException();
            }
            if (isEncode) {
                code.append(paramsKey[i] + "=" + paramsValues[i] + ";");
            } else {
                postFormBuilder.addParams(paramsKey[i], URLEncoder.encode(paramsValues[i], ENCODE_TYPE));
            }
        }
        if (isEncode && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            postFormBuilder.addParams("code", URLEncoder.encode(EncodeAndDecodeUtil.encryptDES(code.toString(), "DES_KEY_PLACEHOLDER"), ENCODE_TYPE));
        }
        postFormBuilder.addParams("platform", URLEncoder.encode("android", ENCODE_TYPE));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP_KEY_PLACEHOLDER");
        headers.put("APP-Secret", "APP_SECRET_PLACEHOLDER");
        postFormBuilder.headers(headers);
        File file = new File(filePath);
        postFormBuilder.addFile("mFile", file.getName(), file);
        postFormBuilder.build().execute(callback);
    }

    /**
     * 需要加密
     *
     * @param url
     * @param paramsKey
     * @param paramsValues
     * @param isEncode
     * @param callback
     * @throws Exception
     */
    public void get(String url, String[] paramsKey, String[] paramsValues, boolean isEncode, Callback<T> callback) throws Exception {
        if (paramsKey == null || paramsValues == null || paramsKey.length != paramsValues.length) {
            throw new ParamsException();
        }
        StringBuffer code = null;
        if (isEncode) {
            code = new StringBuffer();
        }
        // Same field rules as the encrypting post, except that OkHttpUtils places the parameters
        // in the query string of a GET.
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url);
        getBuilder.tag(mContext);
        for (int i = 0; i < paramsKey.length; i++) {
            if ("platform".equals(paramsKey[i])) {
                throw new ParamsException();
            }
            if (isEncode) {
                code.append(paramsKey[i] + "=" + paramsValues[i] + ";");
            } else {
                getBuilder.addParams(paramsKey[i], URLEncoder.encode(paramsValues[i], ENCODE_TYPE));
            }
        }
        if (isEncode && code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            getBuilder.addParams("code", URLEncoder.encode(EncodeAndDecodeUtil.encryptDES(code.toString(), "DES_KEY_PLACEHOLDER"), ENCODE_TYPE));
        }
        getBuilder.addParams("platform", URLEncoder.encode("android", ENCODE_TYPE));
        getBuilder.build().execute(callback);
    }

    /**
     * 向指定URL发送GET方法的请求 但是是编码格式是GBK 与UTF-8格式的相区别
     *
     * @param url   发送请求的URL
     * @return URL 所代表远程资源的响应结果
     */

    public String sendRequestByGetForGBK(String url) {
        // Runs blocking network I/O on the calling thread. Any failure is printed and swallowed,
        // so the caller gets whatever text was read before it, often the empty string.
        String result = "";
        BufferedReader in = null;
        try {
            // The address is passed through ServerAddress.rewrite first, and the result is the URL
            // actually opened.
            URL realUrl = new URL(com.unicom.wotv.http.ServerAddress.rewrite(url));
            // 打开和URL之间的连接
            URLConnection connection = realUrl.openConnection();
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // 建立实际的连接
            connection.connect();
            // 定义 BufferedReader输入流来读取URL的响应，设置编码方式
            in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "GBK"));
            String line;
            // 读取返回的内容
            while ((line = in.readLine()) != null) {
                // Lines are joined without their line breaks, so a multi-line body comes back as a
                // single line.
                result += line;
            }
            // Drops a leading byte-order mark (U+FEFF), so the result starts with the real
            // content.
            if (result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 使用finally来关闭输入流
        finally {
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
     * 添加下载
     *
     * @param url
     * @param callback
     */
    public void downloadFile(String url, FileCallBack callback) {
        // Tagged like the other requests, so cancelRequest also cancels a download in progress.
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url).tag(mContext).build().execute(callback);
    }


    public void postByJSON(String url, JSONObject jsonObject, Callback<T> callback) throws Exception {
        PostStringBuilder postFormBuilder = OkHttpUtils.postString();
        postFormBuilder.url(url);
        postFormBuilder.tag(mContext);
        postFormBuilder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        // A null jsonObject sends an empty body rather than the text null.
        if (jsonObject != null) {
            postFormBuilder.content(jsonObject.toString());
        } else {
            postFormBuilder.content("");
        }

        postFormBuilder.build().execute(callback);
    }


    /**
     * Synchronous JSON POST that returns the body lines joined without separators. I/O errors
     * propagate as IOException instead of being swallowed as in sendRequestByGetForGBK.
     */
    public String readContentFromPost(String url, JSONObject paramJson, boolean isSameSession) throws IOException {

        URL postUrl = new URL(com.unicom.wotv.http.ServerAddress.rewrite(url));

        HttpURLConnection connection = (HttpURLConnection) postUrl
                .openConnection();

        connection.setDoOutput(true);

        connection.setDoInput(true);

        connection.setRequestMethod("POST");

        connection.setUseCaches(false);

        connection.setInstanceFollowRedirects(true);

        connection.setRequestProperty("Content-Type",
                "application/json");


        // The Cookie header is sent only when isSameSession is set and an earlier call has already
        // captured a session.
        if (isSameSession) {
            if (sessionId != null && !"".equals(sessionId)) {
                connection.setRequestProperty("Cookie", sessionId);
            }
        }

        try {
        connection.connect();
        // With a null paramJson no body is written, but the request is still a POST.
        if (paramJson != null) {
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {

            String content = paramJson.toString();
            // 以UTF-8编码将字符串写入流里面
            out.write(content.getBytes(ENCODE_TYPE));

            out.flush();
            } finally {
            out.close(); // flush and close
            }
        }


        // A session is captured only while sessionId is empty, so the first stored cookie is kept
        // for the life of the instance. Example: "JSESSIONID=abc; Path=/" is cut at the first
        // semicolon to "JSESSIONID=abc".
        if (isSameSession) {
            if (sessionId == null || "".equals(sessionId)) {
                String cookieValue = connection.getHeaderField("Set-Cookie");
                if (cookieValue != null) {
                    int end = cookieValue.indexOf(";");
                    sessionId = end >= 0 ? cookieValue.substring(0, end) : cookieValue;
                }
            }
        }

        // The response is decoded with the platform default charset, not the UTF-8 used for the
        // request body.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection
                .getInputStream()));
        try {

        String line = "";

        String result = "";

        while ((line = reader.readLine()) != null) {
            result += line;
        }

        return result;
        } finally {
        reader.close();
        }
        } finally {
        // disconnect runs on every exit path, including exceptions thrown after connect.
        connection.disconnect();
        }
    }

}
