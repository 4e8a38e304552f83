/*
 * Wraps a FragmentActivity around a bound LongConnService and adds static HTTP helpers for a
 * smart-home account. Each instance method first calls sw_isLogin, which needs the bind from
 * sw_bindLongConnectService to have connected and the service to report a login, then passes the
 * command to that service. The static methods post forms or XML to ServerConfig.BASE_URL with
 * blocking HttpURLConnection calls on the calling thread and report failures through
 * ErrorCallback. sw_loginSmartHome delivers the gateway list parsed by GatewayListHandler, and
 * sw_startService passes those gateway values to the service as intent extras.
 */
package com.solsato.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.solsato.model.DeviceInfo;
import com.solsato.protocol.DigestUtil;
import com.solsato.protocol.IoUtil;
import com.solsato.service.BaseSocketService;
import com.solsato.util.XmlParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 此Activity通过sw_bindLongConnectService绑定Service对象，如果没有调用sw_bindLongConnectService，将无法获取有效的Service对象
 */
public class SWFragmentActivity extends FragmentActivity{
	
	private static final String TAG = "SWFragmentActivity";

	/**
	 * Set only from the ServiceConnection callbacks, so it stays null until the bind requested in
	 * sw_bindLongConnectService connects, and goes back to null on disconnect.
	 */
	private LongConnService service;
	/**
	 * Records whether any bindService call succeeded, so onDestroy unbinds exactly once.
	 */
	private boolean bound;
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder iservice) {
			// The cast needs the bound service to return LongConnService.LocalBinder from onBind;
			// any other binder type throws ClassCastException here.
			service = ((LongConnService.LocalBinder)iservice).getService();
		}
	};
	
	@Override
	protected void onDestroy() {
		// Unbinding only after a successful bind keeps unbindService from throwing for a
		// connection that was never registered.
		if (bound) {
			unbindService(connection);
			bound = false;
		}
		super.onDestroy();
	}

	/**
	 * Reports the first failing condition to the callback (no service, then not logged in) and
	 * returns false in both cases; a null callback just suppresses the message.
	 */
	public boolean sw_isLogin(ErrorCallback callback) {
		if(service == null){
			if(callback!=null)callback.onError("未绑定Service");
			return false;
		}
		if(!service.isLoggedIn()) if(callback!=null)callback.onError("未登录");
		return service.isLoggedIn();
	}
	
	/**
	 * 绑定一个继承于LongConnService的Service对象到sdk
	 * 在具体业务Activity中调用sw_startService之前可以调用此方法，以便在service启动之后
	 * 该sdk自动获取一个有效的Service对象
	 * @param serviceClass 要绑定的Service
	 */
	@SuppressWarnings("rawtypes")
	public void sw_bindLongConnectService(Class<? extends LongConnService> serviceClass){
		// OR-ing with the old value keeps bound true when a later bind attempt fails after an
		// earlier one succeeded.
		bound = bindService(new Intent(this, serviceClass), connection, BIND_AUTO_CREATE) || bound;
	}
	
	/**
	 * 控制设备
	 * @param uid
	 * @param cmd
	 * @param x
	 * @param cb
	 * @return
	 */
	public boolean sw_controlDevice(String uid,String cmd,String x,ErrorCallback cb){
		// Passing the login check also guarantees that service is non-null before it is
		// dereferenced.
		if(!sw_isLogin(cb)) return false;
		return service.sendCommand(uid, cmd, x, cb);
	}
	
	/**
	 * 控制情景
	 * @param uid
	 * @param cb
	 * @return
	 */
	public boolean sw_controlScene(String uid,ErrorCallback cb){
		if(!sw_isLogin(cb)) return false;
		return service.sendQuery(uid, cb);
	}
	
	/**
	 * 添加zwave设备
	 * @param cb
	 * @return
	 */
	public boolean sw_addZwaveDevice(ErrorCallback cb){
		if(!sw_isLogin(cb)) return false;
		//TODO 添加zwave设备
		return false;
	}
	
	/**
	 * 删除zwave设备
	 * @param cb
	 * @return
	 */
	public boolean sw_removeZwaveDevice(ErrorCallback cb){
		if(!sw_isLogin(cb)) return false;
		//TODO 删除zwave设备
		return false;
	}
	
	/**
	 * 添加情景
	 * @param cb
	 * @return
	 */
	public boolean sw_addScene(String xml,ErrorCallback cb){
		if(!sw_isLogin(cb)) return false;
		//TODO 添加情景
		return false;
	}
	
	/**
	 * 删除情景
	 * @param cb
	 * @return
	 */
	public boolean sw_removeScene(String uid,ErrorCallback cb){
		if(!sw_isLogin(cb)) return false;
		//TODO 删除情景
		return false;
	}
	
	/***
	 * 
	 * 注册以后 获取激活码
	 *
	 */
	public static boolean sw_activateCode(String mobile, ErrorCallback callback)throws Exception{
		// A null result means the server answered with a status other than 200; exceptions from
		// the connection propagate to the caller instead of reaching the callback.
		ByteArrayOutputStream temp = postForm("http://" + ServerConfig.BASE_URL + ("/security/sendSmsCode.action?"),"mobile=" + mobile+"&appType="+"1");
		if (null == temp) {
			callback.onError("请检查网络");
			return false;
		}else {
			Log.e(TAG, new String(temp.toByteArray()));
			return true;
		}	
	}
	
	
	/***
	 * 
	 * 
	 * 激活网关账户
	 * 
	 * @param cd
	 */
	public static boolean sw_accountActivation(String cd,String name,String mobile,String newpwd,String email,String channelId,String appid,ErrorCallback callback )throws Exception{
		String userName=null;
		String password=null;
		// Only a 16-character code is accepted: its last eight characters become the user name and
		// its last six the password, so "ABCDEFGH12345678" gives user "12345678" and password
		// "345678". Any other length returns false without calling the callback.
		if(cd!=null && cd.length()==16){
			userName=cd.substring(cd.length()-8, cd.length());
			password=cd.substring(cd.length()-6, cd.length());
		}else{
			return false;
		}
		
		// Each value goes through enc, so special characters are percent-encoded as UTF-8, and a
		// null value ends up in the body as the text "null".
		ByteArrayOutputStream temp=postForm("http://" + ServerConfig.BASE_URL + ("/security/userInfo!validAccount.action?"),
				"u=" + enc(userName) + "&sy=" + enc(appid) + "&pwd=" + enc(password) + "&npwd="
						+ enc(newpwd) + "&mobile=" + enc(mobile) + "&email=" + enc(email) + "&dpn="
						+ enc(channelId) + "&pn=" + enc(name));
		if (null == temp) {
			callback.onError("请检查网络");
			return false;
		} else {

			String str = new String(temp.toByteArray());
			// The body is checked with contains, so "0000" anywhere in it counts as success, and
			// that test runs before the "0002" test.
			if(str.contains("0000")){
				return true;
			}else{
				if(str.contains("0002")){
					callback.onError("激活失败，请将网关连接网络。");
					return false;
				}else{
					callback.onError("服务器忙，请稍后再试。");
					return false;
				}
			}
		}
	}
	
	
	
	/**
		 * 本地请求路由服务进行鉴权，结果通过loginCallback返回
		 * 
		 * @param name
		 * @param password
		 * @return 始终返回false
		 */
	public static boolean sw_loginSmartHome(final String name, String password,final LoginCallback loginCallback)throws Exception {

			try {
				// The same timestamp is sent as sy and mixed into the digest, so the password is
				// sent only as DigestUtil.digest of the timestamp text followed by the password;
				// timestamp 123 with password "pw" digests the string "123pw".
				long timestamp = System.currentTimeMillis();
				ByteArrayOutputStream temp = postForm("http://"+ ServerConfig.BASE_URL +	"/appLogin/login.action",
						"u=" + name + "&sy=" + timestamp + "&pwd="+ DigestUtil.digest(timestamp + password));
					if (null == temp) { 
						loginCallback.onError("请检查网络");
					} else {
						JSONObject jsonobj;
						jsonobj = new JSONObject(new String(temp.toByteArray()));
						// The cast assumes resultCode is a JSON string; a missing key throws
						// JSONException, which the catch below turns into a callback error.
						String resultCode = (String) jsonobj.get("resultCode");
						if ("0000".equals(resultCode)) {
									final String userSessionId = (String) jsonobj.get("userSessionId");
		
									Log.e(TAG, "initPropertyList初始化物业列表URL："+ ("http://"+ ServerConfig.BASE_URL + "/security/configeDataInfo!userPropertyList.action"));
		
									// The property-list request repeats the credentials as
									// attributes of a single XML element, adds the session ID from
									// the first response, and is sent as raw bytes through
									// postBytes.
									ByteArrayOutputStream temp2 = postBytes("http://"+ ServerConfig.BASE_URL + "/security/configeDataInfo!userPropertyList.action",("<C u = \""+ name + "\" sy=\"" + timestamp + "\" pwd=\""+ DigestUtil.digest(timestamp + password)+ "\" userSessionId=\""+ userSessionId + "\"/>").getBytes());
									if (null == temp2) {
										loginCallback.onError("获取网关列表失败");
									} else {
										String data = URLDecoder.decode(
												new String(temp2.toByteArray()), "utf-8");
										// The decoded body starts with a four-character status;
										// only "0000" continues, and the text after it is the
										// gateway XML.
										if (!"0000".equals(data.substring(0, 4))) {
											loginCallback.onError("鉴权不通过");
										} else {
											data = data.substring(4);
											Log.e(TAG, "返回的物业信息XML：");
											BaseSocketService.printXml(data);
											GatewayListHandler handler = new GatewayListHandler();
											
											// Login succeeds only if the XML parses and yields at
											// least one P element.
											if (XmlParser.parse(data, handler)
													&& handler.gateways.size() != 0) {
												loginCallback.onLoggedIn(name, password, userSessionId,handler.gateways);
											} else {
												loginCallback.onError("未找到物业");
											}
										}
									}
						} else if(resultCode.equals("0001")){
							loginCallback.onError("用户名或密码错误");
						}else if(resultCode.equals("2000")){
							loginCallback.onError("未激活");
						}else{
							loginCallback.onError("获取会话ID出错");
						}
						
					}
			} catch (JSONException e) {
				loginCallback.onError("获取会话ID出错");
				e.printStackTrace();
			} catch (IOException e) {
				loginCallback.onError("请检查网络");
				e.printStackTrace();
			}
			// The result reaches the caller only through loginCallback, so the return value
			// carries no information.
			return false;
		}
	
	
	
	/**
	 * 启动控制设备状态的Service
	 * 在登录之前不可调用，因为启动Service的同时，确保获得一条有效的数据传输通道
	 * @param username 登录用户名
	 * @param password 登录密码
	 * @param sessionId 登录之后得到的sessionId
	 * @param serviceClass 需要启动的Service，LongConnService或继承LongConnService的Service
	 */
	public static void sw_startService(Context context,@SuppressWarnings("rawtypes") 
	Class<? extends LongConnService> serviceClass,String username,
			String password, String sessionId,DeviceInfo device) {
		// The extras follow GatewayListHandler's mapping: the P element's cd attribute (stored as
		// host) goes out as "pid", its ip attribute (stored as mac) as "ip", and its parsed port
		// (stored as type) as "port".
		Intent start = new Intent(context, serviceClass);
		start.putExtra("username", username);
		start.putExtra("password", password);
		start.putExtra("sessionId", sessionId);
		start.putExtra("pid", device.getHost());
		start.putExtra("ip", device.getMac());
		start.putExtra("port", device.getType());
		context.startService(start);
	}

	public static void sw_logoutSmartHome(Context context,@SuppressWarnings("rawtypes") 
	Class<? extends LongConnService> serviceClass) {
		// A service that is still bound with BIND_AUTO_CREATE keeps running after stopService
		// until every binding is released.
		context.stopService(new Intent(context, serviceClass));
	}
	
	/**
	 * Null passes through unchanged, so the caller's string concatenation still works.
	 */
	private static String enc(String s) throws IOException {
		return s == null ? null : URLEncoder.encode(s, "utf-8");
	}

	/**
	 * Returns the whole body for status 200 and null for any other status; every exception is
	 * rethrown after the connection is closed. Closing a ByteArrayOutputStream does not clear it,
	 * so the returned buffer is still readable.
	 */
	private static ByteArrayOutputStream postForm(String url,String data) throws Exception {
		InputStream inStream = null;
		ByteArrayOutputStream outStream = null;
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The body is the string as given, in the platform default charset, with no encoding
			// applied here, so callers encode values beforehand.
			byte[] entitydata = data.toString().getBytes();

			OutputStream reqStream = conn.getOutputStream();
			reqStream.write(entitydata);
			reqStream.close();
			if (conn.getResponseCode() == 200) {
				inStream = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int length = 0;
				outStream = new ByteArrayOutputStream();
				while ((length = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, length);
				}
			}
			} catch (Throwable e) {
				throw e;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				try {
					if (inStream != null) {
						inStream.close();
					}
					if (outStream != null) {
						outStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}

		return outStream;
	}
	

	
	/**
	 * Sends a byte array with a 10-second connect timeout and returns the body for status 200,
	 * otherwise null; I/O exceptions propagate after the streams are closed quietly and the
	 * connection is disconnected.
	 */
	private static ByteArrayOutputStream postBytes(String url,byte [] data) throws IOException{
		
		InputStream inStream = null;
		ByteArrayOutputStream outStream = null;
		OutputStream outputStream = null;
		HttpURLConnection httpUrlConnection = null;
		
        try {
        	 URL url1 = new URL(url);
        	 httpUrlConnection = (HttpURLConnection) url1.openConnection();
        	 httpUrlConnection.setRequestMethod("POST");// 提交模式
             
            httpUrlConnection.setRequestProperty("Content-type", "text/html");
        	httpUrlConnection.setRequestProperty("Connection", "close");
            httpUrlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");  
             
           
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setUseCaches(true);
            httpUrlConnection.setConnectTimeout(10000);
             
            // 连接主机
            httpUrlConnection.connect();
             
            //获取输出流
             outputStream = httpUrlConnection.getOutputStream();
            // 将参数数据传给服务器
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
             	
			if (httpUrlConnection.getResponseCode() == 200) {
				inStream = httpUrlConnection.getInputStream();
				byte[] buffer = new byte[1024];
				int length = 0;
				outStream = new ByteArrayOutputStream();
				while ((length = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, length);
				}
				outStream.close();
				return outStream;
			}
			
		} finally {
			IoUtil.closeQuietly(inStream);
			IoUtil.closeQuietly(outputStream);
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
		}

		return null;
	}
	
	/**
	 * 错误回调
	 */
	public interface ErrorCallback{
		public void onError(String msg);
	}
	
	public interface LoginCallback extends ErrorCallback{
		public void onLoggedIn(String username,String password,String sessionId,@SuppressWarnings("rawtypes") 
		List<DeviceInfo> gateways);
	}
	
	
	/**
	 * SAX handler that turns each P element into a DeviceInfo added to gateways in document order;
	 * the PS container and every other element are ignored.
	 */
	static class GatewayListHandler extends DefaultHandler {

		private DeviceInfo gateway;
		private List<DeviceInfo> gateways = new ArrayList<DeviceInfo>();

		@Override
		public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
			// Falls back to localName when the parser gives no qualified name, which depends on
			// its namespace settings.
			if (qName == null || qName.equals("")) {
				qName = localName;
			}

			if (qName.equals("PS")) {

			} else if (qName.equals("P")) {
				gateway = new DeviceInfo();
				gateway.setHost(attributes.getValue("cd"));
				gateway.setMac(attributes.getValue("ip"));
				gateway.setName(attributes.getValue("n"));
				// A missing or non-numeric port is logged and leaves the gateway's type at the
				// DeviceInfo default; the gateway is still added.
				String port = attributes.getValue("port");
				try {
					int portInt = Integer.parseInt(port);
					gateway.setType(portInt);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// The localIp attribute is kept in the description field.
				String localIp = attributes.getValue("localIp");
				gateway.setDescription(localIp);
				gateways.add(gateway);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (qName == null || qName.equals("")) {
				qName = localName;
			}

			// Clears the current gateway at the end of each P; the list already holds it.
			if (qName.equals("P")) {
				gateway = null;
			}
		}
	}
}
