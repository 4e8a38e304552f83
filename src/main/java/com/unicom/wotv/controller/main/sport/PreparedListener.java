package com.unicom.wotv.controller.main.sport;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * The player of SportSubjectFragment starts as soon as it is prepared.
 */
class PreparedListener implements OnPreparedListener {

    private final SportSubjectFragment fragment;

    PreparedListener(SportSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared() {
        if (fragment.videoView != null) {
            fragment.videoView.start();
        }
    }
}
