package com.unicom.wotv.controller.main.sport;

import android.view.View;
import android.widget.AdapterView;

/**
 * Channel gallery of SportSubjectFragment: the first and last items are loop copies and jump to
 * the real item; a new selection stops the player and shows the play button.
 */
class ChannelSelectListener implements AdapterView.OnItemSelectedListener {

    private final SportSubjectFragment fragment;

    ChannelSelectListener(SportSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int size = fragment.channels.size();
        if (size > 2 && position == size - 1) {
            fragment.channelGallery.setSelection(1);
        } else if (size > 2 && position == 0) {
            fragment.channelGallery.setSelection(size - 2);
        }
        fragment.currentIndex = position;
        if (fragment.videoView != null) {
            fragment.videoView.pause();
            fragment.videoView.setVisibility(View.GONE);
        }
        fragment.playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
