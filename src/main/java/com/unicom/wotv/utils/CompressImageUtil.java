package com.unicom.wotv.utils;

import android.graphics.Bitmap;

/**
 * Older name of ImageUtils' sampled decoding.
 */
public final class CompressImageUtil {

    private CompressImageUtil() {
    }

    /**
     * Decodes the file scaled down towards the requested size and turned upright by its EXIF
     * orientation (ImageUtils.decodeSampledRotated).
     */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        return ImageUtils.decodeSampledRotated(path, reqWidth, reqHeight);
    }
}
