/*
 * Keeps a device-status connection alive for the account passed in the start intent. Each start or
 * RESTART_ACTION broadcast shuts the current monitor thread and submits an HTTP login to the
 * shared TaskExecutor pool. A login body starting with 0000 goes to onConfigLoaded and
 * BaseSocketService. In auto-reconnect mode a ConnectionMonitor thread is also started to read
 * pushed data over a socket. When the monitor cannot read, it waits 20 seconds and broadcasts
 * RESTART_ACTION, which this service's own receiver turns back into reConnect. The credential
 * fields are shared by the login task, the monitor and the command methods, and onDestroy clears
 * them.
 */
package com.solsato.sdk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.solsato.protocol.DigestUtil;
import com.solsato.protocol.IoUtil;
import com.solsato.protocol.RequestPacket;
import com.solsato.protocol.ResponsePacket;
import com.solsato.service.BaseSocketService;
import com.solsato.service.ReceiveDeviceStatusService;
import com.solsato.util.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class LongConnService extends Service {

    private static final String TAG = "DeviceStatusService";
    //IP地址
    protected String ip;
    //端口
    protected int port;
    //登录用户名
    protected String username;
    //登录密码
    protected String password;
    //网关PID
    protected String pid;
    //用户会话sessionId
    protected String sessionId;
    //启动控制循环
    private boolean autoReconnect;
    //启动心跳和长连接监听线程
    private volatile ConnectionMonitor monitor;
    //服务是否已销毁
    private volatile boolean destroyed;
    //重新启动Service请求
    public static final String RESTART_ACTION = "com.solsato.sdk.LongConnService.RESTART";
    //重新本登录请求
    public static final String SYS_RELOGIN_ACTION = "com.solsato.sdk.LongConnService.SYS_RELOGIN";

    /**
     * Listens only for RESTART_ACTION, which ConnectionMonitor sends after a failed read. It is
     * registered in onCreate and unregistered in onDestroy, so the restart loop works only while
     * the service exists.
     */
    BroadcastReceiver restartReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (RESTART_ACTION.equals(intent.getAction())) {
                reConnect();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //注册重新启动服务的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(RESTART_ACTION);
        registerReceiver(restartReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new LocalBinder, but every one of them hands back this same service
        // instance.
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int response = super.onStartCommand(intent, flags, startId);
        // A null intent is replaced by an empty one, so the extras below read as null and the port
        // falls back to 10000. With a null username, reConnect then only broadcasts
        // SYS_RELOGIN_ACTION.
        if (intent == null) intent = new Intent();
        //获取用户名
        this.username = intent.getStringExtra("username");
        //获取用户密码
        this.password = intent.getStringExtra("password");
        //获取sessionId
        this.sessionId = intent.getStringExtra("sessionId");
        //获取网关Id
        this.pid = intent.getStringExtra("pid");
        //获取ip地址
        this.ip = intent.getStringExtra("ip");
        //获取端口
        this.port = intent.getIntExtra("port", 10000);
        //重新启动长连接
        reConnect();
        return response;
    }

    @Override
    public void onDestroy() {
        // Set first so that a login task or retry already queued on the pool sees it in
        // requestLogin and stops, and so that requestLogin cannot start a new monitor after this
        // point.
        destroyed = true;
        //重置IP地址
        this.ip = null;
        //重置端口
        this.port = 0;
        //重置用户名
        this.username = null;
        //重置密码
        this.password = null;
        //重置ID
        this.pid = null;
        this.sessionId = null;
        //关闭监听线程
        synchronized (this) {
            // Locks the service so this cannot interleave with requestLogin replacing the monitor
            // under the same lock.
            if (this.monitor != null) {
                this.monitor.shutdown();
            }
        }
        //取消注册广播
        unregisterReceiver(restartReceiver);
        super.onDestroy();
    }


    /**
     * 重新连接
     */
    public void reConnect() {
        Log.e(TAG, "LongConnService-reConnect()");
        //关闭监听线程
        if (monitor != null) {
            // The old monitor is stopped at once, but a new one starts only after the asynchronous
            // login below succeeds.
            monitor.shutdown();
        }
        //设置自动重连
        autoReconnect = true;
        //重新登陆
        initRequestData();
    }

    /**
     * Runs the same login flow as reConnect, but with autoReconnect off. A successful login
     * delivers the config without starting a ConnectionMonitor, and an existing monitor is left
     * running.
     */
    public void login() {
        //关闭自动重连
        autoReconnect = false;
        //重新登陆
        initRequestData();
    }

    /**
     * 初始化请求数据-第一次登陆获取设备数据
     */
    private void initRequestData() {
        //当无用户名信息的时候重新登陆
        if (TextUtils.isEmpty(username)) {
            //发送重新登陆广播
            sendBroadcast(new Intent(SYS_RELOGIN_ACTION));
            // Without a username nothing is requested, and the broadcast is the only result.
            return;
        }
        Log.e(TAG, "LongConnService-initRequestData-初始化网络请求参数-用户名：" + username +
                "密码：******");
        //通过长连接方式获取数据
        requestAsync(true);
    }

    /**
     * 请求异步执行
     */
    private void requestAsync(final boolean reRequest) {
        // The network call runs on the shared 50-thread pool, off the caller's thread. Its only
        // caller, initRequestData, passes true, so failed logins are retried.
        TaskExecutor.executor.submit(new Runnable() {
            public void run() {
                requestLogin(reRequest);
            }
        });
    }

    /**
     * 获取登陆数据（XML） ，获取失败的话，一分钟后重新获取
     */
    private void requestLogin(boolean reRequest) {
        // Checked on every entry, including each one-minute retry, so retries stop once the
        // service is destroyed.
        if (destroyed) return;
        try {
            //时间戳
            long sy = System.currentTimeMillis();
            // The password is not sent as is: it is signed together with the timestamp. For
            // example, sy 123 and password abc sign the string 123abc, and sy is sent alongside as
            // its own attribute.
            DigestUtil digest = new DigestUtil();
            String pwdStr = sy + password;
            String pwd = digest.sign(pwdStr);

            //请求登录网络数据
            StringBuilder builder = new StringBuilder();
            // Builds one self-closing C element whose attributes carry the user, timestamp, signed
            // password, gateway id and session id.
            builder.append("<C  ");
            builder.append("u=\"" + this.username + "\"");
            builder.append(" sy=\"" + sy + "\"");
            builder.append(" pwd=\"" + pwd + "\"");
            builder.append(" pid=\"" + this.pid + "\"");
            builder.append(" userSessionId=\"" + sessionId + "\"");
            builder.append("/>");

            // postRequest returns null for any non-200 status or any failure while connecting or
            // reading, and that is the retry case below.
            ByteArrayOutputStream bytes = postRequest(com.unicom.wotv.http.ServerAddress.rewrite("http://login.example:8090/net/security/configeDataInfo!userConfigeData.action"),
                    builder.toString().getBytes());
            if (bytes == null) {
                if (reRequest) {
                    // Retries by recursion on the same pool thread. Each failure sleeps 60 seconds
                    // and calls requestLogin again, holding the thread until a body arrives or the
                    // service is destroyed.
                    Thread.sleep(1000 * 60); //一分钟后重新连接
                    requestLogin(reRequest);
                }
            } else {
                //返回登录数据成功
                String response = URLDecoder.decode(new String(bytes.toByteArray()), "utf-8");
                Log.e(TAG, "远程登录返回信息：" + response);
                // The first four characters are a status code and the rest is the payload. For
                // example, 0000<config> passes <config> on, while a body with any other code is
                // dropped with no retry.
                String resCode = response.substring(0, 4);
                if (resCode.equals("0000")) {
                    String responseData = response.substring(4);
                    //已获取该帐户下的所有设备信息
                    onConfigLoaded(responseData);
                    //当为自动连接模式的时候创建新线程
                    if (autoReconnect) {
                        Log.e(TAG, "启动循环更新");
                        // The lock and the destroyed re-check keep onDestroy from running between
                        // the check and the start of the new monitor, so a destroyed service gets
                        // no fresh thread. Any older monitor is shut first, so only one monitor
                        // reads at a time.
                        synchronized (this) {
                            if (!destroyed) {
                                if (monitor != null) {
                                    monitor.shutdown();
                                }
                                //启动新线程接收服务端推送的长连接数据
                                monitor = new ConnectionMonitor();
                                //开启接收数据的线程
                                monitor.start();
                            }
                        }
                    }
                    //发送数据到系统处理
                    BaseSocketService.onMessageReceived(responseData);
                }
            }
        } catch (InterruptedException e) {
            // An interrupted sleep ends the retry chain without another attempt.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the bytes and returns the whole response body buffered in memory, or null when the
     * status is not 200 or any step throws. The finally block releases the streams and the
     * connection on every path.
     */
    private static ByteArrayOutputStream postRequest(String uri, byte[] content) {
        OutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream bytes = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-type", "text/html");
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Content-Length", String.valueOf(content.length));// 根据内容的长度设置值
            // setRequestProperty replaces the value for the same key, so this Keep-Alive value
            // overrides the earlier close.
            conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接

            conn.setDoOutput(true);// 设置为true是为了能向连接中写东西
            conn.setDoInput(true);// 设置能够从连接读取东西 默认值为true
            conn.setUseCaches(true);
            conn.setConnectTimeout(10 * 1000);// //设置连接超时为10秒钟
            conn.connect();
            //以二进制流的形式写入内容（可以是字节数组，或是来自流读取的字节）
            out = conn.getOutputStream();
            out.write(content);
            out.flush();
            // The output stream is closed here and then closed again quietly in finally.
            out.close();
            // Any other status falls through to return null without reading the body.
            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                bytes = new ByteArrayOutputStream();
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                // Closing a ByteArrayOutputStream has no effect, so the returned buffer stays
                // readable.
                bytes.close();
                return bytes;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * 消息接收
     *
     * @param message 消息内容
     */
    public void onMessageReceived(String message) {

    }

    /**
     * 错误消息
     *
     * @param message 错误消息
     */
    public void onErrorReceived(String message) {

    }

    /**
     * 配置信息加载之后
     */
    public void onConfigLoaded(String message) {

    }

    /**
     * 是否登陆
     *
     * @return true|false
     */
    boolean isLoggedIn() {
        // Only the username is checked. The result is true as soon as onStartCommand has stored a
        // non-null username, even before any login succeeds, and false after onDestroy.
        if (this.username == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 发送命令
     *
     * @param id 网关设备ID
     * @param cid 参数Id
     * @param v  参数值
     * @param errorCallback 异常回调
     */
    boolean sendCommand(String id, String cid, String v, final SWFragmentActivity.ErrorCallback errorCallback) {
        // Runs synchronously on the calling thread, with a new BaseSocketService per call, using
        // the credentials and address stored by onStartCommand. It returns true only when the
        // response body contains 0000 anywhere, and false otherwise.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("gw", this.pid);
            // Prefixing an empty string turns a null id or cid into the text null rather than a
            // null map value.
            params.put("id", "" + id);
            params.put("s", "");
            params.put("cid", "" + cid);
            params.put("v", v);

            BaseSocketService socketService = new BaseSocketService();
            // The value returned by prepareParams is carried into the RequestPacket built below.
            Long sssn = socketService.prepareParams(this.username, this.password);
            socketService.putAllParams(params);
            String info = socketService.toXml(pid);

            RequestPacket req = new RequestPacket(info, ServerConfig.TYPE_B, ServerConfig.TYPE_C, sssn);
            ResponsePacket response = socketService.connectWith(req, ip, port);
            if (response == null) {
                // The callback runs only for a null response. A body without 0000, or a parser or
                // transformer exception, returns false without calling it.
                errorCallback.onError("网络请求失败");
                return false;
            }
            String msgStr = response.getBody();
            // indexOf accepts 0000 anywhere in the body, not only at the start as requestLogin
            // requires.
            if (msgStr != null && msgStr.indexOf("0000") != -1) {
                return true;
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发送查询命令
     *
     * @param id    网关设备ID
     * @param errorCallback 异常回调
     */
    boolean sendQuery(String id, final SWFragmentActivity.ErrorCallback errorCallback) {
        // Follows the same flow as sendCommand, but without gw, cid or v, and with TYPE_G both as
        // the s parameter and as the packet's third argument.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", "" + id);
            params.put("s", "" + ServerConfig.TYPE_G);

            BaseSocketService socketService = new BaseSocketService();
            Long sssn = socketService.prepareParams(this.username, this.password);
            socketService.putAllParams(params);
            String info = socketService.toXml(pid);

            RequestPacket req = new RequestPacket(info, ServerConfig.TYPE_B, ServerConfig.TYPE_G, sssn);
            ResponsePacket response = socketService.connectWith(req, ip, port);
            if (null == response) {
                errorCallback.onError("网络请求失败");
                return false;
            }

            String msgStr = response.getBody();
            if (msgStr != null && msgStr.indexOf("0000") != -1) {
                return true;
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 监听线程
     */
    private class ConnectionMonitor extends Thread {
        /**
         * Cleared by shutdown. The loop checks it before each read or wait, and the interrupt in
         * shutdown cuts a sleep short.
         */
        private boolean running = true;
        /**
         * Created inside run, so a shutdown that comes before it exists stops the thread only
         * through running and the interrupt.
         */
        private ReceiveDeviceStatusService connection;

        @Override
        public void run() {
            try {
                Log.e(TAG, "已经开始监听长连接数据");
                //登录成功与否的字段
                boolean canRead = false;
                //生成的长连接
                connection = new ReceiveDeviceStatusService(LongConnService.this, username, password, pid);
                // A null response leaves canRead false, which leads straight to the 20-second
                // restart path.
                ResponsePacket response = connection.connect(ip, port);
                if (response != null) {
                    String returnCode = response.getBody();
                    // Only a body equal to 0000 enables reading. A null body or one containing
                    // 0002 does nothing here, and one containing 0011 also broadcasts
                    // SYS_RELOGIN_ACTION. Every non-0000 case still falls into the restart wait
                    // below.
                    if (!("0000").equals(returnCode)) {
                        if (returnCode == null || returnCode.contains("0002")) {
                        } else if (returnCode.contains("0011")) {
                            //发送广播信息重新登陆
                            sendBroadcast(new Intent(SYS_RELOGIN_ACTION));
                        }
                    } else {
                        canRead = true;
                    }
                }
                while (running) {
                    if (canRead) {
                        //接收数据
                        canRead = connection.handleIncoming();
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt, such as the one shutdown sends, ends the thread.
                            break;
                        }
                    } else {
                        try {
                            // After 20 seconds, RESTART_ACTION makes the service call reConnect,
                            // which shuts this thread down. The loop continues only if that
                            // broadcast is not handled, and then it sends the broadcast again
                            // every 20 seconds.
                            Thread.sleep(20 * 1000);//20秒后重新连接
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                        //重新连接
                        sendBroadcast(new Intent(RESTART_ACTION));
                    }
                }
            } catch (Exception e) {
                // Any other exception, including one from connect or handleIncoming, ends the
                // thread without a restart broadcast.
                e.printStackTrace();
            }
        }

        /**
         * 关闭
         */
        public void shutdown() {
            // Order matters: the flag is cleared first, then the connection is closed, then the
            // thread is interrupted so that a sleep in run ends at once.
            running = false;
            if (connection != null) {
                connection.close();
            }
            this.interrupt();
        }
    }

    public class LocalBinder extends Binder {
        /**
         * Lets bound clients get this service instance directly.
         */
        public LongConnService getService() {
            return LongConnService.this;
        }
    }
}
