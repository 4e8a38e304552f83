package com.unicom.wotv.controller.oldversion;

import java.util.TimerTask;

/**
 * Timer tick of the banner in SopcastVideoListInfoActivity: moves to the next banner position and
 * lets the activity show it on the UI thread. Ticks while the user touches the banner are skipped.
 */
class BannerScrollTask extends TimerTask {

    private final SopcastVideoListInfoActivity activity;
    private volatile boolean paused;

    BannerScrollTask(SopcastVideoListInfoActivity activity) {
        this.activity = activity;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void run() {
        if (!paused) {
            activity.bannerAdapter.setCurrentPosition((activity.bannerAdapter.getCurrentPosition() + 1) % activity.bannerAdapter.getCount());
            activity.runOnUiThread(activity);
        }
    }
}
