/*
 * Delays one callback by a given number of milliseconds and then hands back the two values it was
 * given. Each calculateStalling call cancels the previous timer, so only the latest request fires;
 * release cancels it outright.
 */
package com.huawei.mlab.vmos;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class StallingRatioUtils {

    public interface CalculateStallingRatioListener {
        void onCalculateStallingRatioListener(long videoStartTime, long afterTime);
    }

    private Context mContext;
    public StallingRatioUtils(Context mContext) {
        this.mContext = mContext;
    }

    private Timer timer;
    private TimerTask timerTask;

    public void calculateStalling(final long videoStartTime, final long afterTime, final CalculateStallingRatioListener listener) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCalculateStallingRatioListener(videoStartTime, afterTime);
                }
            }
        };
        // afterTime is both the delay in milliseconds and a value passed to the listener; with a
        // null listener the task runs and does nothing.
        timer.schedule(timerTask, afterTime);
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
