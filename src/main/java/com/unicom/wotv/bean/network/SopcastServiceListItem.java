/*
 * Plain data holder for one live channel in a list, serializable, with Gson binding the three
 * resolution URLs by their exact keys. Besides the getters and setters,
 * getPayStatus(OrderRecordCache) merges the server's payStatus with the device's order cache. It
 * passes id, needStatus, serviceType and the two column fields to that cache. The plain
 * getPayStatus() returns the server value alone.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;
import com.unicom.wotv.cache.OrderRecordCache;

import java.io.Serializable;

/**
 * A live channel. The three resUrl fields hold the stream URLs and the BitRate fields their bit
 * rates in standard, high and super definition; selected is local state.
 */
public class SopcastServiceListItem implements Serializable {

    /**
     * Fixed version stamp checked by Java serialization; changing it makes instances written
     * before the change fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String type;
    private String playLink;
    private String imageLink;
    private String levelImageLink;
    private String posterLink;
    private String programName;
    private String lookbackFlag;
    private String watchPersonNum;
    private String zhujiangChannelId;
    /**
     * Forwarded unchanged to the order cache in getPayStatus(OrderRecordCache), together with
     * serviceType and the column fields, which together decide which order counts.
     */
    private String needStatus;
    private String payStatus;
    private String serviceType;
    private String columnServiceId;
    private String columnServiceType;
    @SerializedName("S_resUrl")
    private String S_resUrl;
    @SerializedName("H_resUrl")
    private String H_resUrl;
    @SerializedName("C_resUrl")
    private String C_resUrl;
    /**
     * Bit rates for the three definitions; they stay 0 when the reply lacks them, and the class
     * does not say which unit they use. Unlike the URL fields they carry no annotation, so Gson
     * matches them by the field names sBitRate, hBitRate and cBitRate.
     */
    private long sBitRate;
    private long hBitRate;
    private long cBitRate;
    /**
     * Starts false and changes only through setSelected; as a plain field it is still written by
     * Java serialization, and Gson would fill it if a reply carried a selected key.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlayLink() {
        return playLink;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getLevelImageLink() {
        return levelImageLink;
    }

    public void setLevelImageLink(String levelImageLink) {
        this.levelImageLink = levelImageLink;
    }

    public String getPosterLink() {
        return posterLink;
    }

    public void setPosterLink(String posterLink) {
        this.posterLink = posterLink;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getLookbackFlag() {
        return lookbackFlag;
    }

    public void setLookbackFlag(String lookbackFlag) {
        this.lookbackFlag = lookbackFlag;
    }

    public String getWatchPersonNum() {
        return watchPersonNum;
    }

    public void setWatchPersonNum(String watchPersonNum) {
        this.watchPersonNum = watchPersonNum;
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

    public long getsBitRate() {
        return sBitRate;
    }

    public void setsBitRate(long sBitRate) {
        this.sBitRate = sBitRate;
    }

    public long gethBitRate() {
        return hBitRate;
    }

    public void sethBitRate(long hBitRate) {
        this.hBitRate = hBitRate;
    }

    public long getcBitRate() {
        return cBitRate;
    }

    public void setcBitRate(long cBitRate) {
        this.cBitRate = cBitRate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * payStatus corrected by the orders kept on this device: content the server does not report
     * as paid ("1" or "2") counts as paid ("1") while the local cache holds an active order for it
     * (needStatus "1" orders the content itself, "2" its column).
     */
    public String getPayStatus(OrderRecordCache cache) {
        // The checks run in order and stop early: a server value of "1" or "2" returns at once
        // without touching the cache, and a null cache skips the lookup. A null payStatus fails
        // both equals checks, so it still reaches the cache. Example: with payStatus "0",
        // needStatus "2" and hasActiveOrder returning true, the result is "1"; the same item with
        // a null cache returns "0".
        if (!"1".equals(payStatus) && !"2".equals(payStatus) && cache != null
                && cache.hasActiveOrder(id, needStatus, serviceType, columnServiceId, columnServiceType)) {
            return "1";
        }
        // Reached when the server already reports paid, the cache is null or no active order
        // matched; the raw value comes back and may be null.
        return payStatus;
    }
}
