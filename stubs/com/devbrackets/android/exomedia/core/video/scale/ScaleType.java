// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.core.video.scale;

/** How the video fills the view. The player view keeps the aspect ratio (FIT_CENTER). */
public enum ScaleType {
    FIT_CENTER
}
