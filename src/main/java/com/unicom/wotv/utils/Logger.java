package com.unicom.wotv.utils;

/**
 * Logger name used by some screens and services; it writes through LogUtils.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
