/*
 * Wraps one Notification.Builder to post and cancel a single system notification. showNotification
 * or showNotificationAt fill in the builder's text, time, icon, sound and vibration without
 * posting anything. setContentIntent adds the tap action, and postNotification then builds the
 * notification and posts it. Because the builder is shared, every setting must be made before
 * postNotification. Posting and cancelling use the same id, with 100 as the fallback when the id
 * is 0, so cancelNotification removes what postNotification posted.
 */
package com.unicom.wotv.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unicom.wotv.R;

/**
 * @Purpose:  通知辅助类
 */
public class NotificationHelper {
    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;
    private Notification.Builder builder;
    /**
     * Picks the flag set in postNotification: true makes the notification cancel itself on tap,
     * false makes one the user cannot clear.
     */
    private boolean autoCancel = true;

    /**
     * 0 means no id was given; postNotification and cancelNotification then use 100.
     */
    private int notificationId = 0;

    public NotificationHelper(Context context) {
        this.context = context;
        builder = new Notification.Builder(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationHelper(Context context, int aNotificationId) {
        this.notificationId  = aNotificationId;
        this.context = context;
        builder = new Notification.Builder(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public void showNotification ( String ticker, String title, String message) {
        builder.setOngoing(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentText(message);
        builder.setContentTitle(title);
        builder.setTicker(ticker);
        builder.setSmallIcon(R.mipmap.ic_launcher_woshipin2);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // Vibration timings in milliseconds, alternating off and on: wait 0, buzz 500, pause 1000,
        // buzz 500, pause 3000, buzz 500.
        long[] pattern = { 0, 500, 1000, 500, 3000, 500 };
        builder.setVibrate(pattern);

    }

    public void showNotificationAt ( String ticker, String title, String message, long time) {
        builder.setOngoing(false);
        builder.setWhen(time);
        builder.setContentText(message);
        builder.setContentTitle(title);
        builder.setTicker(ticker);
        builder.setSmallIcon(R.mipmap.ic_launcher_woshipin2);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // setDefaults replaces rather than combines, so only the sound default stays; vibration
        // comes from the pattern below.
        builder.setDefaults(Notification.DEFAULT_SOUND);
        long[] pattern = { 0, 500, 1000, 500, 3000, 500 };
        builder.setVibrate(pattern);
    }

    public void postNotification() {
        // The notification is built here, so builder changes made afterwards do not affect this
        // post.
        notification = builder.getNotification();
        if (!autoCancel) {
            builder.setAutoCancel(false);
            // Assigning flags replaces any flags the builder set, leaving only no-clear or
            // auto-cancel.
            notification.flags = Notification.FLAG_NO_CLEAR;
        } else {
            builder.setAutoCancel(true);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        if (this.notificationId != 0) {
            notificationManager.notify(this.notificationId, notification);
        } else {
            notificationManager.notify(100, notification);
        }
    }

    /**
     * 设置点击通知时启动的Intent，intent为null时使用空Intent
     *
     * @param intent
     */
    public void setContentIntent(Intent intent){
        if (intent == null){
            Intent defaultIntent = new Intent();
            builder.setContentIntent(PendingIntent.getActivity(context, 0, defaultIntent, 0));
        }else{
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
        }
    }

    /**
     * 取消当前的Notification
     */
    public void cancelNotification() {
        if (notificationManager != null) {
            if (this.notificationId != 0) {
                notificationManager.cancel(this.notificationId);
            } else {
                notificationManager.cancel(100);
            }
        }
    }

}
