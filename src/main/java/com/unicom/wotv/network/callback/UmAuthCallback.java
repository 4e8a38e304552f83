package com.unicom.wotv.network.callback;

/**
 * Parses the third-party login reply (UmAuthData) exactly as http.callback.UmAuthCallback does;
 * callers override onResponse with that type.
 */
public abstract class UmAuthCallback extends com.unicom.wotv.http.callback.UmAuthCallback {
}
