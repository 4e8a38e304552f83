/*
 * Describes one recommended video: an id, name, description, screen and screenshot links, the
 * owning column id read from column_id, purchase and service fields, and four URL fields. Every
 * method only reads or writes one field. A caller choosing a stream must therefore test each URL
 * itself for null or empty.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

public class RecommendVideoData {
    /**
     * 节目ID
     */
    private String contentId;

    /**
     * 节目名称
     */
    private String contentName;

    /**
     * 节目详情
     */
    private String description;

    /**
     * 节目播放链接
     */
    private String screenUrl;

    /**
     * 节目截图链接
     */
    private String screenShotUrl;

    /**
     * 所属栏目ID
     */
    @SerializedName("column_id")
    private String columnId;

    private String needStatus;
    private String columnServiceId;
    private String columnServiceType;
    private String serviceType;
    /**
     * Kept apart from the three play URLs below. Nothing in this class falls back from one URL to
     * another, unlike SportChannelData.getH_url, which substitutes videoUrl.
     */
    private String videoUrl;
    /**
     * sdPlayUrl and, two lines down, superPlayUrl match the keys that SportChannelData names in
     * its annotations.
     */
    private String sdPlayUrl;
    /**
     * By default Gson reads this from the key hPlayUrl, with a capital P. SportChannelData instead
     * reads its matching field from hplayUrl, with a lowercase p, so one response shape does not
     * fill both. Its accessors keep the lowercase h: gethPlayUrl and sethPlayUrl.
     */
    private String hPlayUrl;
    private String superPlayUrl;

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

    public String getScreenUrl() {
        return screenUrl;
    }

    public void setScreenUrl(String screenUrl) {
        this.screenUrl = screenUrl;
    }

    public String getScreenShotUrl() {
        return screenShotUrl;
    }

    public void setScreenShotUrl(String screenShotUrl) {
        this.screenShotUrl = screenShotUrl;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getNeedStatus() {
        return needStatus;
    }

    public void setNeedStatus(String needStatus) {
        this.needStatus = needStatus;
    }

    public String getColumnServiceId() {
        return columnServiceId;
    }

    public void setColumnServiceId(String columnServiceId) {
        this.columnServiceId = columnServiceId;
    }

    public String getColumnServiceType() {
        return columnServiceType;
    }

    public void setColumnServiceType(String columnServiceType) {
        this.columnServiceType = columnServiceType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSdPlayUrl() {
        return sdPlayUrl;
    }

    public void setSdPlayUrl(String sdPlayUrl) {
        this.sdPlayUrl = sdPlayUrl;
    }

    public String gethPlayUrl() {
        return hPlayUrl;
    }

    public void sethPlayUrl(String hPlayUrl) {
        this.hPlayUrl = hPlayUrl;
    }

    public String getSuperPlayUrl() {
        return superPlayUrl;
    }

    public void setSuperPlayUrl(String superPlayUrl) {
        this.superPlayUrl = superPlayUrl;
    }
}
