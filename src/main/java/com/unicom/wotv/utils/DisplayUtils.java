/*
 * Screen width and height queries are passed to ScreenUtils unchanged, so both names return
 * identical values for a context.
 */
package com.unicom.wotv.utils;

import android.content.Context;

/**
 * Older name of ScreenUtils.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
