// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.listener;

/** Told when the user drags the seek bar. Return true to do the seek yourself. */
public interface VideoControlsSeekListener {
    boolean onSeekStarted();

    boolean onSeekEnded(int position);
}
