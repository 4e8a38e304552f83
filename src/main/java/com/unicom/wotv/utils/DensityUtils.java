package com.unicom.wotv.utils;

import android.content.Context;

/**
 * dp to pixel conversion for sizes set in code.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Pixels for the given dp on this screen, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
