package com.unicom.wotv.network.callback;

/**
 * Parses the series details (TeleplayDetailsDatas) exactly as
 * http.callback.TeleplayDetailsCallback does; callers override onResponse with that type.
 */
public abstract class TeleplayDetailsDatasCallback extends com.unicom.wotv.http.callback.TeleplayDetailsCallback {
}
