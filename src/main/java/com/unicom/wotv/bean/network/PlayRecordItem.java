/*
 * Describes one play record: a record key, the content and column ids, name, description and
 * image, type and status fields, service fields, plus a choosed flag. Being Serializable with only
 * String and boolean fields, every field is written when it is serialized, choosed included.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;

/**
 * A play record. videoStatus is the state of the video itself; choosed is local (edit mode).
 */
public class PlayRecordItem implements Serializable {

    /**
     * Fixed version id; keeping it lets previously serialized records be read back while fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String recordKey;
    private String cid;
    private String columnid;
    private String name;
    private String description;
    private String imgUrl;
    /**
     * A string, not an enum, so any value the source sends is kept without a check.
     */
    private String videoType;
    /**
     * Stands beside needStatus and payStatus; all three are raw strings that this class neither
     * checks nor converts.
     */
    private String videoStatus;
    private String needStatus;
    private String payStatus;
    private String serviceType;
    private String columnServiceId;
    private String columnServiceType;
    /**
     * Not transient, so its current value is written with the rest of the record and comes back as
     * it was when read.
     */
    private boolean choosed;

    public String getRecordKey() {
        return recordKey;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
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

    /**
     * Spelled choosed in both accessors, so a mapper keyed on bean names sees a property named
     * choosed.
     */
    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
