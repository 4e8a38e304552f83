/*
 * A BaseBean carrying an invitation code with the mobile number and user id it belongs to.
 */
package com.unicom.wotv.bean.network;

/**
 * Reply of gainInvitationCode. The key "userid" is lower-case, unlike "userId" elsewhere.
 */
public class InviteData extends BaseBean {

    private String invitationCode;
    private String mobile;
    /**
     * Its accessors are getUserid and setUserid, so code written against getUserId from other
     * beans will not compile here.
     */
    private String userid;

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
