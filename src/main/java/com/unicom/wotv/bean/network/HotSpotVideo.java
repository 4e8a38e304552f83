/*
 * Describes one hot-spot video with its ids, name, addresses, description, status and service
 * fields, plus a selection flag. clone gives a shallow copy, so a copy and its source share the
 * same String objects, which cannot change, while the boolean selected is copied by value and each
 * copy can then be toggled on its own.
 */
package com.unicom.wotv.bean.network;

/**
 * A hot-spot video; selected is local state.
 */
public class HotSpotVideo implements Cloneable {

    private String cid;
    private String columnid;
    private String videoName;
    private String videoUrl;
    private String screenShotUrl;
    private String description;
    private String needStatus;
    private String payStatus;
    private String serviceType;
    private String columnServiceId;
    private String columnServiceType;
    /**
     * Starts false; since clone copies it, a copy made from a selected item is selected too until
     * it is reset.
     */
    private boolean selected;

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

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getScreenShotUrl() {
        return screenShotUrl;
    }

    public void setScreenShotUrl(String screenShotUrl) {
        this.screenShotUrl = screenShotUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A field-by-field copy, used to repeat the first and last entries of a looping list.
     */
    @Override
    public HotSpotVideo clone() {
        // The return type is narrowed to HotSpotVideo, so callers get the copy without casting.
        try {
            // Object.clone copies every field as is and keeps the runtime class of this object, so
            // the cast always holds.
            return (HotSpotVideo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable, so the checked exception is
            // rethrown as an error rather than declared.
            throw new AssertionError(e);
        }
    }
}
