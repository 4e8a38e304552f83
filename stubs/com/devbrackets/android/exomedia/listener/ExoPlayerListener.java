// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.listener;

/**
 * State listener of the older player view (com.devbrackets.android.exomedia.EMVideoView).
 * playbackState: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended.
 */
public interface ExoPlayerListener {
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onError(Exception e);

    void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);
}
