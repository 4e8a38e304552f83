package com.unicom.wotv.network.callback;

/**
 * Parses the hot video details (VideoDetailsDatas) exactly as
 * http.callback.VideoDetailsListCallback does; callers override onResponse with that type.
 */
public abstract class VideoDetailsDatasCallback extends com.unicom.wotv.http.callback.VideoDetailsListCallback {
}
