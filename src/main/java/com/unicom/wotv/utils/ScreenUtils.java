package com.unicom.wotv.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, as the current display metrics report it (so it follows rotation).
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
