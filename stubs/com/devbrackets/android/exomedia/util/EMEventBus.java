// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.util;

/** Bus the older player view posts its events to. */
public interface EMEventBus {
    void post(Object event);
}
