package com.unicom.wotv.network.callback;

/**
 * Parses the series list (TVTeleplayDatas) exactly as http.callback.TvTeleplayCallback does;
 * callers override onResponse with that type.
 */
public abstract class TVTeleplayDatasCallback extends com.unicom.wotv.http.callback.TvTeleplayCallback {
}
