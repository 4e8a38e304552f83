/*
 * encode reads the input three bytes at a time and emits four characters for each group.
 */
package com.unicom.wotv.utils;

/**
 * Base64 (standard alphabet, with padding, no line breaks). Written out here because
 * java.util.Base64 is missing from older Android.
 */
public final class EncodeUtils {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private EncodeUtils() {
    }

    public static String encode(byte[] data) {
        // Example: 4 bytes need (4 + 2) / 3 * 4 = 8 characters. An empty array returns "".
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) b |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) b |= data[i + 2] & 0xff;
            sb.append(ALPHABET[(b >> 18) & 0x3f]);
            sb.append(ALPHABET[(b >> 12) & 0x3f]);
            // A short last group is padded with '='. The single byte 0x4d gives "TQ==".
            sb.append(i + 1 < data.length ? ALPHABET[(b >> 6) & 0x3f] : '=');
            sb.append(i + 2 < data.length ? ALPHABET[b & 0x3f] : '=');
        }
        return sb.toString();
    }
}
