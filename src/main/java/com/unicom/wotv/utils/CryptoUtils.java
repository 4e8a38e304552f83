/*
 * Encryption for preferences runs encryptAes, which builds the key through aesKey, draws a fresh
 * IV from the shared RANDOM and hex-encodes IV plus cipher text through toHex. decryptAes undoes
 * this through fromHex and splits off the first 16 bytes as the IV. The request path runs
 * encryptDes, which gets its cipher from desCipher and hands the result to EncodeUtils for Base64.
 * Only DES encryption is done here; no DES decryption is provided.
 */
package com.unicom.wotv.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The two ciphers of the app.
 * <ul>
 * <li>AES for the values kept in the user preferences: AES/CBC/PKCS5Padding with a 16-byte key
 * (the MD5 of AES_KEY) and a random IV; the text stored is hex(IV + cipher text). Empty text stays
 * empty in both directions.</li>
 * <li>DES for the "code" request field: DES/CBC/PKCS5Padding with the key the caller passes (its
 * first 8 bytes in UTF-8) as key and IV; the result is Base64. A server reads the field with
 * the same key.</li>
 * </ul>
 * Failures are thrown as IllegalStateException.
 */
public final class CryptoUtils {

    public static final String CHARSET_NAME = "UTF-8";

    private static final String AES_KEY = "YOUR_AES_KEY";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String DES_TRANSFORMATION = "DES/CBC/PKCS5Padding";
    private static final int AES_IV_LENGTH = 16;
    /**
     * One generator serves every encryptAes call, so each call gets its own IV and the same text
     * gives different hex each time; stored values can't be compared by their cipher text.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    public static String encryptAes(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            byte[] iv = new byte[AES_IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(CHARSET_NAME));
            // Layout example: a 5-byte text pads to one 16-byte block, so out holds 16 + 16 = 32
            // bytes and becomes 64 hex characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return toHex(out);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decryptAes(String hex) {
        if (hex == null || hex.length() == 0) {
            return "";
        }
        try {
            byte[] in = fromHex(hex);
            // Sixteen bytes or fewer leave no cipher block after the IV. This
            // IllegalArgumentException, like the ones from fromHex, is outside the catch below and
            // is thrown unwrapped.
            if (in.length <= AES_IV_LENGTH) {
                throw new IllegalArgumentException("cipher text too short");
            }
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            // A wrong key or altered bytes usually fail the padding check in doFinal, and that
            // GeneralSecurityException is rethrown as IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, aesKey(), new IvParameterSpec(in, 0, AES_IV_LENGTH));
            byte[] body = cipher.doFinal(in, AES_IV_LENGTH, in.length - AES_IV_LENGTH);
            return new String(body, CHARSET_NAME);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null text or key throws NullPointerException from getBytes.
     */
    public static String encryptDes(String text, String key) {
        try {
            Cipher cipher = desCipher(Cipher.ENCRYPT_MODE, key);
            return EncodeUtils.encode(cipher.doFinal(text.getBytes(CHARSET_NAME)));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher desCipher(int mode, String key)
            throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] keyBytes = key.getBytes(CHARSET_NAME);
        // DESKeySpec reads only the first 8 bytes and rejects fewer with InvalidKeyException, so
        // keys that share their first 8 UTF-8 bytes give the same output.
        DESKeySpec spec = new DESKeySpec(keyBytes);
        Cipher cipher = Cipher.getInstance(DES_TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec),
                new IvParameterSpec(keyBytes, 0, 8));
        return cipher;
    }

    private static SecretKeySpec aesKey() throws GeneralSecurityException, UnsupportedEncodingException {
        // The key is derived again on each call; MD5 always yields 16 bytes, which makes this
        // AES-128.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(AES_KEY.getBytes(CHARSET_NAME)), "AES");
    }

    static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask after the shift drops the sign extension: byte -1 gives 15 and 15, written
            // as "ff" in lowercase.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Character.digit accepts either case, so "0aFF" reads as the bytes 0x0a and 0xff.
     */
    static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string");
            }
            // Values up to 255 wrap when cast, so 0xff is stored as byte -1, which toHex maps back
            // to "ff".
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
