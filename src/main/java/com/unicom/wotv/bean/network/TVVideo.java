/*
 * Plain data holder for one video or live entry, with a getter and setter per field plus a
 * pay-state overload and toString. getPayStatus(OrderRecordCache) merges the server's payStatus
 * with the device's order cache, using cid as the content id; getPayStatus() returns the server
 * value alone. The goToWhere and pageStyle codes are plain ints with no checks, so an unknown code
 * reaches callers as it is, and 0 when absent.
 */
package com.unicom.wotv.bean.network;

import com.unicom.wotv.cache.OrderRecordCache;

/**
 * A video or live entry of the lists. goToWhere tells what a click opens (1 detail page, 2 live
 * channel, 3 fullscreen play, 4 order then play) and pageStyle which detail page (2 series, 3 and 6
 * movie, 4 variety, 7 daily series). "0" in payStatus means not paid for.
 */
public class TVVideo {

    /**
     * Content id, which is also the id passed to the order cache in
     * getPayStatus(OrderRecordCache); SopcastServiceListItem passes its id field in the same
     * position.
     */
    private String cid;
    private String videoName;
    private String videoType;
    private String description;
    private String imgUrl;
    private String screenUrl;
    private String screenShotUrl;
    private String pageUrl;
    private String onlineTime;
    private String playUrl;
    private String videoUrl;
    /**
     * Each URL field is independent: no getter falls back to another when one is null, so callers
     * pick any fallback themselves.
     */
    private String sdPlayUrl;
    private String hplayUrl;
    private String superPlayUrl;
    private String columnid;
    /**
     * needStatus, serviceType and the two column fields are forwarded unchanged to the order cache
     * by getPayStatus(OrderRecordCache); nothing else in this class reads them.
     */
    private String needStatus;
    private String payStatus;
    private String serviceType;
    private String columnServiceId;
    private String columnServiceType;
    /**
     * Defaults to 0 when the reply lacks it, and 0 matches none of the codes listed above.
     */
    private int goToWhere;
    /**
     * Also 0 when absent and, like goToWhere, stored without a range check, so values such as 5 or
     * -1 pass through unchanged.
     */
    private int pageStyle;
    private String episodeId;
    private int channelType;
    private String channelId;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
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

    public String getHplayUrl() {
        return hplayUrl;
    }

    public void setHplayUrl(String hplayUrl) {
        this.hplayUrl = hplayUrl;
    }

    public String getSuperPlayUrl() {
        return superPlayUrl;
    }

    public void setSuperPlayUrl(String superPlayUrl) {
        this.superPlayUrl = superPlayUrl;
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

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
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

    public int getGoToWhere() {
        return goToWhere;
    }

    public void setGoToWhere(int goToWhere) {
        this.goToWhere = goToWhere;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * payStatus corrected by the orders kept on this device: content the server does not report
     * as paid ("1" or "2") counts as paid ("1") while the local cache holds an active order for it
     * (needStatus "1" orders the content itself, "2" its column).
     */
    public String getPayStatus(OrderRecordCache cache) {
        // Follows the same rule and order as in SopcastServiceListItem: payStatus "1" or "2"
        // returns at once, a null cache skips the lookup, and a null payStatus still reaches the
        // cache. Example: with payStatus "0", needStatus "1" and hasActiveOrder returning true for
        // this cid, the result is "1". With payStatus "2" the cache is never consulted and "2"
        // comes back.
        if (!"1".equals(payStatus) && !"2".equals(payStatus) && cache != null
                && cache.hasActiveOrder(cid, needStatus, serviceType, columnServiceId, columnServiceType)) {
            return "1";
        }
        // Returns the raw value unchanged when no order matched, including null or any code other
        // than "1" and "2".
        return payStatus;
    }

    @Override
    public String toString() {
        // Prints six fields and leaves out the URLs, the pay-flow ids and the int codes; any unset
        // string prints as null.
        return "TVVideo{" +
                "cid='" + cid + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoType='" + videoType + '\'' +
                ", columnid='" + columnid + '\'' +
                ", needStatus='" + needStatus + '\'' +
                ", payStatus='" + payStatus + '\'' +
                '}';
    }
}
