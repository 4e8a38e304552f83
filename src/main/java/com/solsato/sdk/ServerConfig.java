/*
 * Holds static SDK settings: the server base address used by the HTTP calls and a set of numeric
 * and string type constants.
 */
package com.solsato.sdk;

/**
 * 服务器相关配置信息
 *
 */
public class ServerConfig {
	public static final String BASE_URL = com.unicom.wotv.http.ServerAddress.rewrite("http://gateway.example:8090/platform").replaceFirst("^[a-z]+://", "");
	public static int TYPE_B=4;
	
	public static String TYPE_ONE="1";
	public static String TYPE_TWO="2";
	public static String TYPE_THREE="3";
	
	public static int TYPE_C=4;
	public static int TYPE_D=5;
	public static int TYPE_E=3;
	   
	public static int TYPE_F=21;
	public static int TYPE_G=22;
	
	public static String TYPE_TWELVE="12";
}
