package com.unicom.wotv.utils;

/**
 * One-way encoding of hardware identifiers (MAC addresses) before they are used as a device id,
 * so the raw address never leaves the device.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    public static String encrypt(String text) {
        return SignUtils.sign(text);
    }
}
