/*
 * Writes each buffering percentage the player reports to the log under the fragment's TAG. It
 * changes no state and does not affect playback.
 */
package com.unicom.wotv.controller.main.sport;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.unicom.wotv.utils.Logger;

/**
 * Logs the buffering progress of the player of SportSubjectFragment.
 */
class BufferUpdateListener implements OnBufferUpdateListener {

    private final SportSubjectFragment fragment;

    BufferUpdateListener(SportSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        Logger.log(fragment.TAG, "percent：" + percent);
    }
}
