package com.unicom.wotv.utils;

import android.text.TextUtils;

/**
 * App-wide constants: the menu-editing broadcast actions, the push alias type and the image cache
 * directory.
 */
public final class AppConstants {

    /** A column was added to the left menu (extras "column", "menuName"). */
    public static final String ACTION_ADD_LEFT_MENU = "com.unicom.wotv.action.ADD_LEFT_MENU";
    /** A column was removed from the left menu (extras "column", "menuName", "position"). */
    public static final String ACTION_REMOVE_LEFT_MENU = "com.unicom.wotv.action.REMOVE_LEFT_MENU";
    /** Menu editing started or finished (extras "menuName", "isFinished"). */
    public static final String ACTION_EDIT_LEFT_MENU = "com.unicom.wotv.action.EDIT_LEFT_MENU";
    /** A column's chosen state changed (extras "column", "menuName"). */
    public static final String ACTION_UPDATE_COLUMN_STATUS = "com.unicom.wotv.action.UPDATE_COLUMN_STATUS";

    /** Alias type under which the push alias (the mobile number) is registered. */
    public static final String PHONE_NUMBER_KEY = "phone_number";

    /**
     * Directory for camera shots, cropped and compressed pictures, ending with "/"; empty when no
     * storage is usable.
     */
    public static String IMAGE_CACHE_DIR = imageCacheDir();

    private AppConstants() {
    }

    private static String imageCacheDir() {
        try {
            String dir = StorageUtils.getOrCreateDir("image");
            return TextUtils.isEmpty(dir) ? "" : dir + "/";
        } catch (Throwable e) {
            return "";
        }
    }
}
