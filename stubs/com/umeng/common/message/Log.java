// Plain stand-in for the UMeng push service, which is not rebuilt: only the members this app calls.
package com.umeng.common.message;

/** Push SDK log: hands on to android.util.Log. */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
