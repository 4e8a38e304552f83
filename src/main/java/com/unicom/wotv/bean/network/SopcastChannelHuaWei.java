/*
 * Plain data holder for one live channel entry, serializable, with Gson binding the three
 * resolution URLs to their exact reply keys. Each field has a plain getter and setter, and
 * toString prints a short subset of the fields.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A live channel of the "huawei" group. The three resUrl keys are the stream URLs in standard,
 * high and super definition.
 */
public class SopcastChannelHuaWei implements Serializable {

    /**
     * Fixed version stamp that Java serialization checks when reading back a stored instance;
     * changing the value makes previously written objects fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String channelId;
    private String channelName;
    private String channelLogo;
    private String screenShotUrl;
    private String videoUrl;
    private String zhujiangChannelId;
    private String needStatus;
    /**
     * These three annotations bind the fields to the keys S_resUrl, H_resUrl and C_resUrl exactly
     * as written, so renaming a Java field does not change which key fills it.
     */
    @SerializedName("S_resUrl")
    private String S_resUrl;
    @SerializedName("H_resUrl")
    private String H_resUrl;
    @SerializedName("C_resUrl")
    private String C_resUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getScreenShotUrl() {
        return screenShotUrl;
    }

    public void setScreenShotUrl(String screenShotUrl) {
        this.screenShotUrl = screenShotUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getZhujiangChannelId() {
        return zhujiangChannelId;
    }

    public void setZhujiangChannelId(String zhujiangChannelId) {
        this.zhujiangChannelId = zhujiangChannelId;
    }

    public String getNeedStatus() {
        return needStatus;
    }

    public void setNeedStatus(String needStatus) {
        this.needStatus = needStatus;
    }

    public String getS_resUrl() {
        return S_resUrl;
    }

    public void setS_resUrl(String S_resUrl) {
        this.S_resUrl = S_resUrl;
    }

    public String getH_resUrl() {
        return H_resUrl;
    }

    public void setH_resUrl(String H_resUrl) {
        this.H_resUrl = H_resUrl;
    }

    public String getC_resUrl() {
        return C_resUrl;
    }

    public void setC_resUrl(String C_resUrl) {
        this.C_resUrl = C_resUrl;
    }

    @Override
    public String toString() {
        // Prints five of the eleven fields and leaves out the logo, the screenshot,
        // zhujiangChannelId and the three resolution URLs; any unset string field prints as null.
        return "SopcastChannelHuaWei{" +
                "id='" + id + '\'' +
                ", channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", needStatus='" + needStatus + '\'' +
                '}';
    }
}
