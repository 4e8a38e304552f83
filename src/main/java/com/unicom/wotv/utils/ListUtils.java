package com.unicom.wotv.utils;

import java.util.List;

/**
 * List checks.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
