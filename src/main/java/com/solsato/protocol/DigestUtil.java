/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters; sign is an instance shortcut
 * for the static digest.
 */
package com.solsato.protocol;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码摘要：时间戳加密码的 MD5，小写十六进制
 */
public class DigestUtil {

    public String sign(String text) {
        return digest(text);
    }

    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes("utf-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives a value from 0 to 255 and %02x pads it, so each of the 16 bytes
                // yields exactly two digits, e.g. byte -1 gives "ff" and 5 gives "05".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
