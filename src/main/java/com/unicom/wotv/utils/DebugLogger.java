package com.unicom.wotv.utils;

/**
 * Writes request traces. isPlus tells whether the request parameters were sent enciphered in the
 * "code" field, so the trace shows which of the two forms went out.
 */
public class DebugLogger {

    private static final String TAG = "HttpRequest";
    private static DebugLogger instance;

    private DebugLogger() {
    }

    public static synchronized DebugLogger getInstance() {
        if (instance == null) {
            instance = new DebugLogger();
        }
        return instance;
    }

    public void writeLog(boolean isPlus, String text) {
        LogUtils.d(TAG, (isPlus ? "[code] " : "[plain] ") + text);
    }
}
