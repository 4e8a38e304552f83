/*
 * Marks and checks, in the private preferences file info_logined, whether a login has happened on
 * this device; only the presence of the logined key is checked, not its value.
 */
package com.unicom.wotv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 文件类
 */
public class FileUtils {
	private static String TAG = "FileUtils";

	/**记录本设备上已经登录过的标记*/
	public static void writeFirstLoginToSD(Context context) {
		SharedPreferences sp = context.getSharedPreferences("info_logined", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("logined", "1");
		edit.commit();
	}
	
	/**本设备上是否已经登录过*/
	public static boolean isLoginedInDevice(Context context) {
		SharedPreferences sp = context.getSharedPreferences("info_logined", Context.MODE_PRIVATE);
		return sp.contains("logined");
	}


}
