/*
 * Keeps a started service alive and does nothing else: start and stop only write log lines, and
 * onBind returns null, so no client can bind to it.
 */
package com.unicom.wotv.controller.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.unicom.wotv.utils.LogUtils;

/**
 * 由推送主题启停的后台服务：appName:startService 启动，appName:stopService 停止（见 MyPushIntentService）。
 * 服务本身只保持运行，不做其他工作。
 */
public class NotificationService extends Service {
    private static final String TAG = NotificationService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log(TAG, "服务已启动");
        // START_STICKY asks the system to recreate the service after killing it, so it runs until
        // it is stopped explicitly.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.log(TAG, "服务已停止");
        super.onDestroy();
    }
}
