package com.unicom.wotv.controller.main.sport;

import android.view.View;

import com.devbrackets.android.exomedia.listener.OnErrorListener;

/**
 * A player error in SportSubjectFragment hides the player and shows the play button again.
 */
class ErrorListener implements OnErrorListener {

    private final SportSubjectFragment fragment;

    ErrorListener(SportSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(Exception e, int what, int extra) {
        if (fragment.videoView != null) {
            fragment.videoView.pause();
            fragment.videoView.setVisibility(View.GONE);
        }
        fragment.playButton.setVisibility(View.VISIBLE);
        return false;
    }
}
