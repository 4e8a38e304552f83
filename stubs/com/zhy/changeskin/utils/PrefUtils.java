// Replacement for the unserved changeskin library: only the members this app calls.
package com.zhy.changeskin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the skin suffix (e.g. "white"; empty for the default skin) in SharedPreferences. */
public class PrefUtils {
    private static final String PREF_NAME = "changeskin";
    private static final String KEY_SUFFIX = "skin_suffix";

    private final SharedPreferences prefs;

    public PrefUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The stored suffix, or "" when the default skin is in use. */
    public String getSuffix() {
        return prefs.getString(KEY_SUFFIX, "");
    }

    public void putSuffix(String suffix) {
        prefs.edit().putString(KEY_SUFFIX, suffix == null ? "" : suffix).apply();
    }

    public void clear() {
        prefs.edit().remove(KEY_SUFFIX).apply();
    }
}
