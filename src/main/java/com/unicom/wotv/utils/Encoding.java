package com.unicom.wotv.utils;

/**
 * Character set used to encode and decode request and response text.
 */
public final class Encoding {

    public static final String CHARSET = CryptoUtils.CHARSET_NAME;

    private Encoding() {
    }
}
