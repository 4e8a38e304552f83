// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.listener;

/** Control callbacks of the older player view. Return true when the caller handled the event. */
public interface EMVideoViewControlsCallback {
    boolean onPlayPauseClicked();

    boolean onPreviousClicked();

    boolean onNextClicked();

    boolean onControlsShown();

    boolean onControlsHidden();

    boolean onFullSrceenClicked();
}
