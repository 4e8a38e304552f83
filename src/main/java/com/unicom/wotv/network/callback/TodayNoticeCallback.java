package com.unicom.wotv.network.callback;

/**
 * Parses today's notice (TodayNoticeData) exactly as http.callback.TodayNoticeCallback does;
 * callers override onResponse with that type.
 */
public abstract class TodayNoticeCallback extends com.unicom.wotv.http.callback.TodayNoticeCallback {
}
