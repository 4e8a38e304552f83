/*
 * Holds the advertisement entry of the init message: separate phone and pad image URLs, a page URL
 * and an iosStatus string.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;

public class InitMessageADPage implements Serializable {

    /**
     * Fixed at 1, so stored instances still deserialize after compatible field changes. Changing
     * the value makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String phoneImgUrl;
    private String padImgUrl;
    private String pageUrl;
    private String iosStatus;

    public String getPhoneImgUrl() {
        return phoneImgUrl;
    }

    public void setPhoneImgUrl(String phoneImgUrl) {
        this.phoneImgUrl = phoneImgUrl;
    }

    public String getPadImgUrl() {
        return padImgUrl;
    }

    public void setPadImgUrl(String padImgUrl) {
        this.padImgUrl = padImgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getIosStatus() {
        return iosStatus;
    }

    public void setIosStatus(String iosStatus) {
        this.iosStatus = iosStatus;
    }
}
