/*
 * Both methods forward to DensityUtils.dp2px, so every name returns the same rounded pixels.
 */
package com.unicom.wotv.utils;

import android.content.Context;

/**
 * Second name of DensityUtils' dp conversion.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
