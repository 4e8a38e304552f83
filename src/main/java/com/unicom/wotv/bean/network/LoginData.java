package com.unicom.wotv.bean.network;

/**
 * Reply to a login; userId is set when the login succeeded.
 */
public class LoginData extends BaseBean {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
