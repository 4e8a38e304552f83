/*
 * Answers the video controls of SportSubjectFragment, and every button method returns false so the
 * controls go on with their own handling. Each of the three definition buttons reads its address
 * from the channel at fragment.currentIndex and passes it to switchTo. switchTo marks it as the
 * current video, moves the controls' play index and asks playRecorder to play it.
 */
package com.unicom.wotv.controller.main.sport;

import android.text.TextUtils;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.unicom.wotv.bean.network.SportChannelData;

/**
 * Control buttons of the player of SportSubjectFragment: expand opens the full-screen player, the
 * definition buttons switch the current channel to that address. Nothing is consumed.
 */
class ButtonListener implements VideoControlsButtonListener {

    private final SportSubjectFragment fragment;

    ButtonListener(SportSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPlayPauseClicked(boolean isPlaying) {
        return false;
    }

    @Override
    public boolean onPreviousClicked() {
        return false;
    }

    @Override
    public boolean onNextClicked() {
        return false;
    }

    @Override
    public boolean onRewindClicked() {
        return false;
    }

    @Override
    public boolean onFastForwardClicked() {
        return false;
    }

    @Override
    public boolean onBackClicked() {
        return false;
    }

    @Override
    public boolean onLockedClicked(boolean isLocked) {
        // Only shows a toast; the lock state itself is left to the controls.
        Toast.makeText(fragment.getActivity(), isLocked ? "锁定屏幕" : "解锁屏幕", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public boolean onExpandClicked(boolean isExpanded) {
        // The isExpanded flag is ignored, so every tap opens the full-screen player.
        fragment.startFullscreenPlayer();
        return false;
    }

    @Override
    public boolean onStandradClicked() {
        SportChannelData channel = currentChannel();
        switchTo(channel == null ? null : channel.getS_url(), 0);
        return false;
    }

    @Override
    public boolean onHighClicked() {
        SportChannelData channel = currentChannel();
        switchTo(channel == null ? null : channel.getH_url(), 1);
        return false;
    }

    @Override
    public boolean onSuperClicked() {
        SportChannelData channel = currentChannel();
        switchTo(channel == null ? null : channel.getC_url(), 2);
        return false;
    }

    @Override
    public void onEpisodeClicked() {
    }

    /**
     * Returns null when currentIndex is at or past the end of channels, for example index 5 with 5
     * channels.
     */
    private SportChannelData currentChannel() {
        return fragment.currentIndex < fragment.channels.size() ? fragment.channels.get(fragment.currentIndex) : null;
    }

    /**
     * Play index 0, 1 and 2 go with the standard, high and super buttons. An empty address, or the
     * one already playing, stops here, so tapping the current definition again restarts nothing. A
     * non-empty address can only come from a non-null channel, so the channel below is set.
     */
    private void switchTo(String url, int playIndex) {
        if (TextUtils.isEmpty(url) || url.equals(fragment.currentVideoUrl)) {
            return;
        }
        SportChannelData channel = currentChannel();
        fragment.currentVideoUrl = url;
        fragment.videoView.getVideoControls().setPlayIndex(playIndex);
        fragment.playRecorder.requestPlay(url, channel.getTitle(), channel.getServiceId(), false);
    }
}
