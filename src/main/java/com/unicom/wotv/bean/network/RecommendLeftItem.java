/*
 * Holds one entry of the recommend tab with shared name, picture and current fields, channel
 * fields, and video fields with their service data. The int type selects which group a reader
 * should use; the class itself never checks that the fields match it.
 */
package com.unicom.wotv.bean.network;

/**
 * A hot channel or video of the recommend tab. type tells which: the channel fields or the video
 * fields are set.
 */
public class RecommendLeftItem {

    /**
     * An int, so it defaults to 0 when never set; the values that mean channel or video are not
     * defined in this class.
     */
    private int type;
    private String name;
    private String picture;
    /**
     * A plain string whose meaning this class does not fix; it is stored and returned unchanged.
     */
    private String current;
    /**
     * channelId and channelType form the channel group; the fields from cid onward form the video
     * group.
     */
    private String channelId;
    private String channelType;
    /**
     * Each of these video fields defaults to null, so a channel entry leaves them all null unless
     * set.
     */
    private String cid;
    private String columnid;
    private String needStatus;
    private String serviceType;
    private String columnServiceId;
    private String columnServiceType;
    private String videoUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getNeedStatus() {
        return needStatus;
    }

    public void setNeedStatus(String needStatus) {
        this.needStatus = needStatus;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
