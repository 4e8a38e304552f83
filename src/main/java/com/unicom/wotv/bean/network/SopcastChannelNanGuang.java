/*
 * One channel entry of the type SopcastChannelDatas keeps in nanGuangDatas. It holds identity and
 * logo, a screenshot, the current and next programme, two resource URLs, a viewer count, two
 * purchase statuses and the service fields shared with other beans. Every method just reads or
 * writes one field, with no defaults beyond Java's own.
 */
package com.unicom.wotv.bean.network;

public class SopcastChannelNanGuang {
    /**
     * 频道ID
     */
    private String channelId;

    /**
     * 频道名称
     */
    private String channelName;

    /**
     * 频道logo
     */
    private String channelLogo;

    /**
     * 截图路径
     */
    private String screenshotUrl;

    /**
     * 正在播放节目
     */
    private String programPlaying;

    /**
     * 即将播放节目
     */
    private String programNext;

    /**
     * 媒体资源流码率
     */
    private String cResUrl;

    /**
     * 大媒体资源流码率
     */
    private String hResUrl;

    /**
     * 观看人数
     */
    private int watchPersonNum;

    /**
     * 尊享包订购状态
     */
    private String needStatus;

    /**
     * 业务包订购状态
     */
    private String payStatus;

    /**
     * serviceType, columnServiceId and columnServiceType have the same names as in
     * RecommendVideoData and SportChannelData. Values can be copied across field by field.
     */
    private String serviceType;

    private String columnServiceId;
    private String columnServiceType;

    /**
     * The field is an int, so an entry never given a viewer count reports 0, the same as a real
     * count of zero.
     */
    public int getWatchPersonNum() {
        return watchPersonNum;
    }

    public void setWatchPersonNum(int watchPersonNum) {
        this.watchPersonNum = watchPersonNum;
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

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    public String getProgramPlaying() {
        return programPlaying;
    }

    public void setProgramPlaying(String programPlaying) {
        this.programPlaying = programPlaying;
    }

    public String getProgramNext() {
        return programNext;
    }

    public void setProgramNext(String programNext) {
        this.programNext = programNext;
    }

    /**
     * The accessors keep the field's lowercase letter right after get or set, giving getcResUrl
     * and sethResUrl. Renaming the fields means renaming these by hand.
     */
    public String getcResUrl() {
        return cResUrl;
    }

    public void setcResUrl(String cResUrl) {
        this.cResUrl = cResUrl;
    }

    public String gethResUrl() {
        return hResUrl;
    }

    public void sethResUrl(String hResUrl) {
        this.hResUrl = hResUrl;
    }

    public String getNeedStatus() {
        return needStatus;
    }

    public void setNeedStatus(String needStatus) {
        this.needStatus = needStatus;
    }

    /**
     * payStatus and needStatus are separate strings that nothing here combines, so any access
     * check must read both.
     */
    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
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

}
