// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.listener;

/** Told when the controls appear and disappear. */
public interface VideoControlsVisibilityListener {
    void onControlsShown();

    void onControlsHidden();
}
