package com.unicom.wotv.utils;

/**
 * Older names for the ciphers in CryptoUtils; both write the same preference values and request
 * fields, so they must stay one implementation.
 */
public final class EncodeAndDecodeUtil {

    public static final String ENCODE_TYPE = CryptoUtils.CHARSET_NAME;

    private EncodeAndDecodeUtil() {
    }

    public static String aesEncodeToHexStr(String text) {
        return CryptoUtils.encryptAes(text);
    }

    public static String aesDecodeContent(String hex) {
        return CryptoUtils.decryptAes(hex);
    }

    public static String encryptDES(String text, String key) {
        return CryptoUtils.encryptDes(text, key);
    }
}
