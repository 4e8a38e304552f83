package com.unicom.wotv.utils;

/**
 * Records caught exceptions: writes them to the log and to CrashHandler's log file.
 */
public class AppLogger {

    private static AppLogger instance;

    private AppLogger() {
    }

    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void log(String from, Exception e) {
        LogUtils.e(from, String.valueOf(e));
        CrashHandler.getInstance().saveCatchLog(from, e);
    }

    public void error(String from, Exception e) {
        log(from, e);
    }

    public void logException(String from, Exception e) {
        log(from, e);
    }
}
