package com.unicom.wotv.bean.network;

/**
 * Reply of the third-party login: the account the platform identity is bound to.
 */
public class UmAuthData extends BaseBean {

    private UserInfoItem userInfo;

    public UserInfoItem getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoItem userInfo) {
        this.userInfo = userInfo;
    }
}
