/*
 * Wraps one UserInfoItem next to the status from BaseBean; the item stays null until set.
 */
package com.unicom.wotv.bean.network;

/**
 * Reply of gainUserInfo.
 */
public class UserInfoDatas extends BaseBean {

    private UserInfoItem userInfoItem;

    public UserInfoItem getUserInfoItem() {
        return userInfoItem;
    }

    public void setUserInfoItem(UserInfoItem userInfoItem) {
        this.userInfoItem = userInfoItem;
    }
}
