/*
 * Plain data holder for the series part of a detail reply: six string fields with a plain getter
 * and setter each, null until set.
 */
package com.unicom.wotv.bean.network;

/**
 * The series itself in TeleplayDetailsDatas.
 */
public class TeleplaySeriesDatas {

    /**
     * Uses contentId and contentName, the same names TeleplayRecommendItem sets, but this class
     * does not extend BaseVideoDetailsRecommendItem, so an instance cannot be passed where a
     * recommend item is expected.
     */
    private String contentId;
    private String contentName;
    private String description;
    private String type;
    /**
     * imgUrl and screenShotUrl are kept separately, with no fallback from one to the other when
     * one is null.
     */
    private String imgUrl;
    private String screenShotUrl;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getScreenShotUrl() {
        return screenShotUrl;
    }

    public void setScreenShotUrl(String screenShotUrl) {
        this.screenShotUrl = screenShotUrl;
    }
}
