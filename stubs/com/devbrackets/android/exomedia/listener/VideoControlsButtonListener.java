// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.listener;

/**
 * Told when a control button is pressed. A method returning true means the caller handled the
 * press and the controls skip their own action for it.
 */
public interface VideoControlsButtonListener {
    /** @param isPlaying whether the player was playing when the button was pressed */
    boolean onPlayPauseClicked(boolean isPlaying);

    boolean onPreviousClicked();

    boolean onNextClicked();

    boolean onRewindClicked();

    boolean onFastForwardClicked();

    /** The back (close) button at the top left. */
    boolean onBackClicked();

    /** @param isLocked the new lock state */
    boolean onLockedClicked(boolean isLocked);

    /** @param isExpanded the new expanded (full screen) state */
    boolean onExpandClicked(boolean isExpanded);

    /** Standard definition chosen. */
    boolean onStandradClicked();

    /** High definition chosen. */
    boolean onHighClicked();

    /** Super definition chosen. */
    boolean onSuperClicked();

    /** The episode (selections) button was pressed. */
    void onEpisodeClicked();
}
