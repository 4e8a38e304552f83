/*
 * A started-only service whose creation logs a message and pre-initializes the Tencent X5 SDK with
 * the service as context.
 */
package com.unicom.wotv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;
import com.unicom.wotv.utils.Logger;

public class FirstLoadingX5Service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so clients can only start this service.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.log("Tencent X5", "service is start");
        QbSdk.preInit(this);
        super.onCreate();
    }
}
