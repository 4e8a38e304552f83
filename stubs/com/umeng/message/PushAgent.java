// Plain stand-in for the UMeng push service, which is not rebuilt: only the members this app calls.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Push registration kept on the device: enable() makes (once) and stores a registration id, the
 * alias is stored too. No push server is contacted; the host side hands messages in with
 * deliver(), which passes custom messages to the push intent service and notification messages to
 * the click handler, as if the user had tapped them.
 */
public class PushAgent {
    private static final String TAG = "PushAgent";
    private static final String PREFS = "umeng_push_stand_in";
    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UmengNotificationClickHandler clickHandler;
    private Class<? extends UmengBaseIntentService> intentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        // One agent per application (a new application, as under a test runner, gets its own).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
        Log.d(TAG, "app start, enabled=" + isEnabled());
    }

    public void enable(final IUmengRegisterCallback callback) {
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putBoolean("enabled", true).putString("registration_id", id).apply();
        final String registrationId = id;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(registrationId);
                }
            });
        }
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public boolean isRegistered() {
        return prefs.getString("registration_id", null) != null;
    }

    public String getRegistrationId() {
        return prefs.getString("registration_id", "");
    }

    public boolean setAlias(String alias, String type) {
        prefs.edit().putString("alias_" + type, alias).apply();
        return true;
    }

    /** This stand-in shows no notifications, so the sound mode has no effect. */
    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        intentServiceClass = serviceClass;
    }

    /**
     * Hands a message in, as the push channel would. Dropped while push is disabled. Returns
     * whether a service or handler took it.
     */
    public boolean deliver(UMessage msg) {
        if (!isEnabled()) {
            Log.i(TAG, "push disabled, message dropped: " + msg.msg_id);
            return false;
        }
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            if (intentServiceClass == null) {
                return false;
            }
            Intent intent = new Intent(context, intentServiceClass);
            intent.putExtra(UmengBaseIntentService.EXTRA_BODY, msg.getRaw().toString());
            return context.startService(intent) != null;
        }
        if (clickHandler == null) {
            return false;
        }
        clickHandler.handleMessage(context, msg);
        return true;
    }
}
