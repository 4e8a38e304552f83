package com.unicom.wotv.utils;

/**
 * Logger name used by the older screens and callbacks; it writes through LogUtils.
 */
public final class WOLog {

    /** Debug switch, also handed to the update agent. */
    public static boolean DEBUG = LogUtils.isDebug;

    private WOLog() {
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
