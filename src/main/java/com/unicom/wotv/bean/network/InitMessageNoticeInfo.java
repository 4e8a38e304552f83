/*
 * Holds the text-or-image notice of the init message as five raw strings: text, title, type, image
 * URL and alertImpose. None is parsed, validated or defaulted, so each is null until set.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;

public class InitMessageNoticeInfo implements Serializable {

    /**
     * Fixed at 1; changing it makes previously serialized notices unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String alertViewText;
    private String alertViewTitle;
    /**
     * Kept as a plain string, so any meaning of its values is settled by the code that reads it.
     */
    private String alertType;
    private String alertImgUrl;
    private String alertImpose;

    public String getAlertViewText() {
        return alertViewText;
    }

    public void setAlertViewText(String alertViewText) {
        this.alertViewText = alertViewText;
    }

    public String getAlertViewTitle() {
        return alertViewTitle;
    }

    public void setAlertViewTitle(String alertViewTitle) {
        this.alertViewTitle = alertViewTitle;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getAlertImgUrl() {
        return alertImgUrl;
    }

    public void setAlertImgUrl(String alertImgUrl) {
        this.alertImgUrl = alertImgUrl;
    }

    public String getAlertImpose() {
        return alertImpose;
    }

    public void setAlertImpose(String alertImpose) {
        this.alertImpose = alertImpose;
    }
}
