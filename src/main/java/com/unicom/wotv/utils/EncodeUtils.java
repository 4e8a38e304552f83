package com.unicom.wotv.utils;

/**
 * Base64 (standard alphabet, with padding, no line breaks). Written out here because
 * android.util.Base64 is missing from plain Java and java.util.Base64 from older Android, and the
 * same code must run on both sides of a request.
 */
public final class EncodeUtils {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private EncodeUtils() {
    }

    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) b |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) b |= data[i + 2] & 0xff;
            sb.append(ALPHABET[(b >> 18) & 0x3f]);
            sb.append(ALPHABET[(b >> 12) & 0x3f]);
            sb.append(i + 1 < data.length ? ALPHABET[(b >> 6) & 0x3f] : '=');
            sb.append(i + 2 < data.length ? ALPHABET[b & 0x3f] : '=');
        }
        return sb.toString();
    }

    /** Reverse of encode; characters outside the alphabet (white space, line breaks) are skipped. */
    public static byte[] decode(String text) {
        byte[] out = new byte[text.length() * 3 / 4 + 3];
        int len = 0;
        int bits = 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '=') {
                break;
            }
            int v = indexOf(c);
            if (v < 0) {
                continue;
            }
            bits = (bits << 6) | v;
            count += 6;
            if (count >= 8) {
                count -= 8;
                out[len++] = (byte) (bits >> count);
            }
        }
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }

    private static int indexOf(char c) {
        if (c >= 'A' && c <= 'Z') return c - 'A';
        if (c >= 'a' && c <= 'z') return c - 'a' + 26;
        if (c >= '0' && c <= '9') return c - '0' + 52;
        if (c == '+') return 62;
        if (c == '/') return 63;
        return -1;
    }
}
