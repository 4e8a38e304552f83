/*
 * Pauses the activity's shared scrollTask for as long as a finger is on the banner. DOWN and MOVE
 * set it paused, and UP and CANCEL let it tick again.
 */
package com.unicom.wotv.controller.oldversion;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stops the automatic banner scrolling of SopcastVideoListInfoActivity while the user touches the
 * banner. The touch is not consumed.
 */
class BannerTouchListener implements View.OnTouchListener {

    private final SopcastVideoListInfoActivity activity;

    BannerTouchListener(SopcastVideoListInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The instanceof test also covers a null scrollTask, and in that case touches leave the
        // timer alone.
        if (activity.scrollTask instanceof BannerScrollTask) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    ((BannerScrollTask) activity.scrollTask).setPaused(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ((BannerScrollTask) activity.scrollTask).setPaused(false);
                    break;
            }
        }
        // Returning false passes the event on to the banner, so swiping still works while the
        // timer is held.
        return false;
    }
}
