// Plain stand-in for the UMeng update service, which is not rebuilt: only the members this app calls.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

/** Update check: there is no update service, so it always finds no update. */
public class UmengUpdateAgent {
    public static void update(Context context) {
        if (UpdateConfig.isDebug()) {
            Log.d("UmengUpdateAgent", "no update available");
        }
    }
}
