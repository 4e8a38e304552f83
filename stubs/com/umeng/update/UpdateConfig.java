// Plain stand-in for the UMeng update service, which is not rebuilt: only the members this app calls.
package com.umeng.update;

public class UpdateConfig {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        UpdateConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
