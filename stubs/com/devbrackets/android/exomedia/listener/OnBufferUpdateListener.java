// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.listener;

/** Told how much of the source (0..100 percent) is buffered. */
public interface OnBufferUpdateListener {
    void onBufferingUpdate(int percent);
}
