/*
 * Receives raw push payloads as an intent service. It parses the JSON body into a UMessage, logs
 * its fields and reports the click to the push tracker. It then reads the "topic" field of the
 * custom JSON to start or stop NotificationService. Starting happens only when the service is not
 * running and stopping only when it is, so repeated commands with the same topic change nothing.
 * Any parse or lookup failure ends in the catch block, which only logs the error.
 */
package com.unicom.wotv.controller.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

    private static final String TAG = MyPushIntentService.class.getName();
    
    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            // 从intent中取出消息体后解析(org.json.JSONObject)
            String msg = intent.getStringExtra("body");
            UMessage message = new UMessage(new JSONObject(msg));

            com.umeng.common.message.Log.d(TAG, "message=" + msg); // 消息体
            com.umeng.common.message.Log.d(TAG, "custom=" + message.custom); // 自定义消息的内容
            com.umeng.common.message.Log.d(TAG, "title=" + message.title); // 通知标题
            com.umeng.common.message.Log.d(TAG, "text=" + message.text); // 通知内容

            UTrack.getInstance(getApplicationContext()).trackMsgClick(message);
            // The custom field must itself be JSON. getString throws when "topic" is absent, which
            // skips both branches and lands in the catch below.
            String topic = (new JSONObject(message.custom)).getString("topic");
            com.umeng.common.message.Log.d(TAG, "topic=" + topic);
            if (topic != null && topic.equals("appName:startService")) {
                if (!ServiceUtils.isServiceRunning(context, NotificationService.class.getName())) {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setClass(context, NotificationService.class);
                    context.startService(serviceIntent);
                }
            } else if (topic != null && topic.equals("appName:stopService")) {
                if (ServiceUtils.isServiceRunning(context, NotificationService.class.getName())) {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setClass(context, NotificationService.class);
                    context.stopService(serviceIntent);
                }
            }
        } catch (Exception e) {
            com.umeng.common.message.Log.e(TAG, e.getMessage());
        }
    }
}
