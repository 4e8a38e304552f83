// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.listener;

/** Told when the player has prepared its source and can start. */
public interface OnPreparedListener {
    void onPrepared();
}
