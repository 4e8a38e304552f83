package com.unicom.wotv.controller.main.sport;

import android.view.View;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;

/**
 * The end of playback in SportSubjectFragment hides the player and shows the play button again.
 */
class CompletionListener implements OnCompletionListener {

    private final SportSubjectFragment fragment;

    CompletionListener(SportSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion() {
        if (fragment.videoView != null) {
            fragment.videoView.setVisibility(View.GONE);
        }
        fragment.playButton.setVisibility(View.VISIBLE);
        Toast.makeText(fragment.getActivity(), "播放结束", Toast.LENGTH_SHORT).show();
    }
}
