/*
 * Holds the version number, name, description and address of the newest app version together with
 * the androidImposed flag, all as strings.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;

/**
 * Newest app version sent with the start-up message; androidImposed "1" makes the upgrade
 * mandatory.
 */
public class InitMessageAppVersionInfo implements Serializable {

    /**
     * Fixed so serialized instances stay readable as long as the field set is kept compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A string, so comparing it with the installed version needs a numeric parse first; text order
     * would put "10" before "9".
     */
    private String versionNumber;
    private String versionName;
    private String versionDesc;
    private String versionUrl;
    private String androidImposed;

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getAndroidImposed() {
        return androidImposed;
    }

    public void setAndroidImposed(String androidImposed) {
        this.androidImposed = androidImposed;
    }
}
