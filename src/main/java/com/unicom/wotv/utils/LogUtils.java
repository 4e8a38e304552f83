package com.unicom.wotv.utils;

import android.util.Log;

import com.unicom.wotv.BuildConfig;

/**
 * The app's one logging facade over android.util.Log. Callers use several names for the same
 * (tag, message) call; each name maps onto one of four levels. Debug, info and plain log lines are
 * written only while isDebug is set; error lines are always written.
 */
public final class LogUtils {

    /** Read by HttpRequester to decide whether requests are logged. */
    public static boolean isDebug = BuildConfig.DEBUG;

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void print(String tag, String msg) {
        i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
