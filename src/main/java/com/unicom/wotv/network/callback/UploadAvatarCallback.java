package com.unicom.wotv.network.callback;

/**
 * Parses the avatar upload reply (UploadAvatarBackData) exactly as
 * http.callback.UploadAvatarCallback does; callers override onResponse with that type.
 */
public abstract class UploadAvatarCallback extends com.unicom.wotv.http.callback.UploadAvatarCallback {
}
