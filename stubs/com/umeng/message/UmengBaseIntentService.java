// Plain stand-in for the UMeng push service, which is not rebuilt: only the members this app calls.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Service that receives push messages. PushAgent.deliver starts it with the message JSON in the
 * "body" extra; subclasses handle it in onMessage.
 */
public class UmengBaseIntentService extends IntentService {
    public static final String EXTRA_BODY = "body";
    private static final String TAG = "UmengBaseIntentService";

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
        Log.d(TAG, "message received");
    }
}
