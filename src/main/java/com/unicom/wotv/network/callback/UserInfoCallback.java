package com.unicom.wotv.network.callback;

/**
 * Parses the user info (UserInfoDatas) exactly as http.callback.UserInfoCallback does; callers
 * override onResponse with that type.
 */
public abstract class UserInfoCallback extends com.unicom.wotv.http.callback.UserInfoCallback {
}
