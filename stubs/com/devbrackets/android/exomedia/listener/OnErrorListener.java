// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.listener;

/**
 * Told when playback fails. The player calls the three-argument form with the MediaPlayer
 * what/extra codes; callers implement either form. Return true when the error was handled.
 */
public interface OnErrorListener {
    default boolean onError(Exception e, int what, int extra) {
        return onError(e);
    }

    default boolean onError(Exception e) {
        return false;
    }
}
