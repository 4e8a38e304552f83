// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.util;

public class MediaUtil {
    /** Kind of stream a caller says it hands to the player. */
    public enum MediaType {
        HLS, TS
    }
}
