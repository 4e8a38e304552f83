// Plain stand-in for the UMeng share service, which is not rebuilt: only the members this app calls.
package com.umeng.socialize;

import android.app.Dialog;

/** Share settings the app sets before sharing. */
public class Config {
    /** Whether the user may edit the text before sharing; nothing is shared here, so no editor shows. */
    public static boolean OpenEditor;
    /** Progress dialog the app hands over; it is dismissed when a share ends. */
    public static Dialog dialog;
}
