/*
 * Drives one progress notification for a download. updateProgress sets the total and configures
 * the title and bar, then onProgress updates them for each byte count and reposts through show(),
 * and the mark methods switch the text to a completed or failed state. Byte counts are scaled to
 * bytes, KiB or MiB so that large totals fit the bar's int range. The unit picked by the last
 * updateProgress is shared with every later onProgress, so updateProgress has to run first. A
 * notification ID of 0 means the fixed ID 100, both when posting and when cancelling.
 */
package com.unicom.wotv.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unicom.wotv.R;

public class DownloadNotifier {
    private Context context;
    private NotificationManager manager;
    private Notification notification;
    private Notification.Builder builder;
    private int progressCurrent;
    private OnCompleteListener listener;
    /**
     * Set once the completion listener fires; after that, onProgress no longer updates or reposts
     * the notification.
     */
    private boolean finished = false;
    private boolean autoCancel = false;
    private int progressMax;
    /**
     * The unscaled total is kept so completion can be detected by exact byte equality.
     */
    private long progressMaxBytes;
    /**
     * 0 means bytes, 1 means KiB and 2 means MiB, as read by toUnitValue; it stays KiB until
     * chooseUnit first runs.
     */
    private int unit = 1;
    /**
     * 0 selects the fallback ID 100 in show() and cancel().
     */
    private int notificationId = 0;

    public DownloadNotifier(Context ctx) {
        this.context = ctx;
        this.builder = new Notification.Builder(context);

        this.manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

    }

    public DownloadNotifier(Context ctx, int id) {
        this.notificationId = id;
        this.context = ctx;
        this.builder = new Notification.Builder(context);

        this.manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

    }

    /**
     * Only the builder is configured here; nothing appears until show() or onProgress runs.
     * Example: Max 5,000,000 and Current 2,500,000 pick MiB, so the bar gets 4 and 2, while the
     * title comes from raw bytes as 50.0%; multiplying by 10, rounding and dividing by 10.0f keeps
     * one decimal.
     */
    public void updateProgress(long Max, long Current, String ChgDownload) {
        chooseUnit(Max);
        this.progressMax = toUnitValue(Max);
        this.progressMaxBytes = Max;

        this.progressCurrent = toUnitValue(Current);

        this.builder.setOngoing(false);
        this.builder.setProgress(this.progressMax, this.progressCurrent, false);
        this.builder.setWhen(System.currentTimeMillis());
        this.builder.setContentText(ChgDownload);
        float progress = (float) Current / (float) Max * 100;
        String persntString = Math.round(progress * 10) / 10.0f + "%";
        this.builder.setContentTitle(persntString);
        this.builder.setSmallIcon(R.mipmap.ic_launcher_woshipin2);
    }

    public void show() {
        // The flags are assigned to the built object and replace whatever the builder set;
        // FLAG_NO_CLEAR keeps a running download from being cleared by the user.
        notification = builder.getNotification();
        if (!autoCancel) {
            this.builder.setAutoCancel(false);
            notification.flags = Notification.FLAG_NO_CLEAR;
        } else {
            this.builder.setAutoCancel(true);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        if (notificationId != 0)
            manager.notify(notificationId, notification);
        else
            manager.notify(100, notification);
    }

    public int getProgress() {
        return this.progressCurrent;
    }

    public void onProgress(long progress) {
        if (!finished) {
            this.progressCurrent = toUnitValue(progress);
            // Unlike updateProgress, the percentage here comes from the scaled values, so it moves
            // in whole units: 2 of 4 MiB shows 50.0%.
            final float progressFloat = (float) this.progressCurrent / (float) this.progressMax * 100;
            String persntString = Math.round(progressFloat * 10) / 10.0f + "%";
            builder.setContentTitle(persntString);
            builder.setProgress(this.progressMax, this.progressCurrent, false);
            show();

        }
        // Completion fires when the byte count reaches the total and a listener is set. After that,
        // finished stops further updates. The raw bytes are compared because the scaled values
        // truncate: with Max 5,000,000 (4 MB), progress 4,200,000 already scales to 4.
        if (progress == this.progressMaxBytes) {
            if (listener != null) {
                finished = true;
                listener.onComplete();
            }
        }
    }

    public void setContentIntent(Intent intent) {
        // A null intent becomes an empty one so that a pending intent is always attached; the
        // request code and flags are both 0.
        if (intent == null)
            intent = new Intent();
        builder.setContentIntent(
                PendingIntent.getActivity(context, 0, intent, 0));
    }

    public void cancel() {
        if (manager != null) {
            if (notificationId != 0)
                manager.cancel(notificationId);
            else
                manager.cancel(100);
            // The count is reset only when a manager exists; the scaled total and the unit keep
            // their values.
            this.progressCurrent = 0;
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void markCompletedWithIntent(Intent intent) {
        this.builder.setContentTitle("100.0%");
        this.builder.setContentText("下载完成");
        // Setting the current value to progressMax fills the bar, whatever count was last
        // reported.
        this.builder.setProgress(this.progressMax, this.progressMax, false);
        this.setContentIntent(intent);
        setAutoCancel(true);
        show();
    }

    /**
     * Same as markCompletedWithIntent, but it keeps whatever content intent was set before.
     */
    public void markCompleted() {
        this.builder.setContentTitle("100.0%");
        this.builder.setContentText("下载完成");
        this.builder.setProgress(this.progressMax, this.progressMax, false);
        setAutoCancel(true);
        show();
    }

    /**
     * The bar and title keep their last values; only the text changes and the notification becomes
     * auto-cancel.
     */
    public void markFailed() {
        this.builder.setContentText("下载失败，请重新点击下载");
        setAutoCancel(true);
        show();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Integer division truncates, so 1,500 bytes in KiB becomes 1.
     */
    private int toUnitValue(long longValue) {
        int intValue;
        if (this.unit == 2)
            intValue = (int) (longValue / 1024 / 1024);
        else if (this.unit == 1)
            intValue = (int) (longValue / 1024);
        else
            intValue = (int) longValue;
        return intValue;
    }

    /**
     * Above 1,048,576 bytes picks MiB, 1,024 up to 1,048,576 picks KiB, and anything below 1,024
     * stays in bytes; exactly 1,048,576 stays in KiB and scales to 1,024.
     */
    private void chooseUnit(long longValue) {
        if (longValue > 1024 * 1024) {
            this.unit = 2;
        } else if (longValue >= 1024) {
            this.unit = 1;
        } else {
            this.unit = 0;
        }
    }

    /**
     * Returns the scaled total in the unit chosen by the last updateProgress, not in bytes.
     */
    public int getTotal() {
        return this.progressMax;
    }
}
