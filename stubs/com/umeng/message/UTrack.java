// Plain stand-in for the UMeng push service, which is not rebuilt: only the members this app calls.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/** Records message events. They are kept in the log only; nothing is reported anywhere. */
public class UTrack {
    private static final String TAG = "UTrack";
    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i(TAG, "message clicked: " + (msg == null ? null : msg.msg_id));
    }
}
