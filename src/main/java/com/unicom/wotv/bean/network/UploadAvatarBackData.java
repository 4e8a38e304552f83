package com.unicom.wotv.bean.network;

/**
 * Reply of the avatar upload; userHeadLogo is the stored image URL.
 */
public class UploadAvatarBackData extends BaseBean {

    private String userHeadLogo;

    public String getUserHeadLogo() {
        return userHeadLogo;
    }

    public void setUserHeadLogo(String userHeadLogo) {
        this.userHeadLogo = userHeadLogo;
    }
}
