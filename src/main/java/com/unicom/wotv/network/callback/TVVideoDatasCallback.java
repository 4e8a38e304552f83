package com.unicom.wotv.network.callback;

/**
 * Parses the video list (TVVideoDatas) exactly as http.callback.TvVideoCallback does; callers
 * override onResponse with that type.
 */
public abstract class TVVideoDatasCallback extends com.unicom.wotv.http.callback.TvVideoCallback {
}
