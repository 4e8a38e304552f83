package com.unicom.wotv.utils;

/**
 * Older names of the StorageUtils directory helpers.
 */
public final class StorageManageUtils {

    private StorageManageUtils() {
    }

    /**
     * The app's sub-directory for this name, created if missing (see StorageUtils.getOrCreateDir).
     */
    public static String getFileFolder(String subDir) {
        return StorageUtils.getOrCreateDir(subDir);
    }

    public static boolean isSDCardEnable() {
        return StorageUtils.isExternalStorageMounted();
    }
}
