package com.unicom.wotv.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signatures: the lower-case hex MD5 of the signed text (UTF-8). The receiver checks a
 * signature by signing the same text again.
 */
public final class SignUtils {

    private SignUtils() {
    }

    public static String sign(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return CryptoUtils.toHex(md.digest(text.getBytes(CryptoUtils.CHARSET_NAME)));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
