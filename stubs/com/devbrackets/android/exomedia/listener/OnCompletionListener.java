// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.listener;

/** Told when playback reaches the end of the source. */
public interface OnCompletionListener {
    void onCompletion();
}
