package com.unicom.wotv.utils;

/**
 * Older constants: the picture folder and the tile sizes in px that the live-TV start page
 * measures and shares.
 */
public class Constants {

    /** Picture folder; the same directory as AppConstants.IMAGE_CACHE_DIR. */
    public static String IMG_PATH = AppConstants.IMAGE_CACHE_DIR;

    public static int BASE_SIZE_WIDTH;
    public static int BASE_SIZE_HEIGHT;
    public static int BASE_SIZE_GAP;
}
