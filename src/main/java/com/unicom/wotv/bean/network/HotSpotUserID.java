/*
 * A BaseBean that adds only a user id string to the inherited fields.
 */
package com.unicom.wotv.bean.network;

public class HotSpotUserID extends BaseBean {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
