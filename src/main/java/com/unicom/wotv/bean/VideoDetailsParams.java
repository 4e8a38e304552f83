/*
 * Carries what a video detail page needs as a Parcelable, where several setters and getters share
 * one field. The Parcel constructor reads values in exactly the order writeToParcel writes them,
 * so the two must always change together. episodePosition starts at -1 and crosses the parcel as a
 * plain int.
 */
package com.unicom.wotv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a detail page needs to load a video, sent as the "params" extra. Launcher, push and list
 * pages set the same values under different names; each concept below is one field, so whatever
 * name wrote it, the detail pages read it back:
 * content id (setContentId, setVideoContentId, setCid / getCid, getContentId), column id
 * (setColumnId, setVideoColumnId / getColumnId), category such as "大片" or "追剧" (setCategory,
 * setVideoType, setPlayType, setTitle / getCategory, getColumnName), page title (setPageTitle /
 * getMenuId) and episode (setEpisodeId, setEpisodePosition / getEpisodePosition, -1 for none).
 * Play records keep it as JSON (Gson), so the field names are also that JSON's keys.
 */
public class VideoDetailsParams implements Parcelable {

    private String contentId;
    private String columnId;
    private String category;
    private String pageTitle;
    /**
     * Stays -1 until setEpisodePosition or setEpisodeId runs, and writeInt/readInt bring -1 back
     * unchanged.
     */
    private int episodePosition = -1;
    private String extraType;
    private String needStatus;
    private String payStatus;
    private String serviceType;
    private String columnServiceId;
    private String columnServiceType;

    public VideoDetailsParams() {
    }

    /**
     * Reads all eleven values in the order writeToParcel wrote them. Adding, removing or moving a
     * field on one side only shifts every later value into the wrong field. Null strings come back
     * as null.
     */
    protected VideoDetailsParams(Parcel in) {
        contentId = in.readString();
        columnId = in.readString();
        category = in.readString();
        pageTitle = in.readString();
        episodePosition = in.readInt();
        extraType = in.readString();
        needStatus = in.readString();
        payStatus = in.readString();
        serviceType = in.readString();
        columnServiceId = in.readString();
        columnServiceType = in.readString();
    }

    /**
     * Android rebuilds instances through this public static CREATOR, for example when the object
     * is read back from an Intent extra.
     */
    public static final Creator<VideoDetailsParams> CREATOR = new Creator<VideoDetailsParams>() {
        @Override
        public VideoDetailsParams createFromParcel(Parcel in) {
            return new VideoDetailsParams(in);
        }

        @Override
        public VideoDetailsParams[] newArray(int size) {
            return new VideoDetailsParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(columnId);
        dest.writeString(category);
        dest.writeString(pageTitle);
        // The only int in the sequence; it sits between pageTitle and extraType in both the writer
        // and the reader.
        dest.writeInt(episodePosition);
        dest.writeString(extraType);
        dest.writeString(needStatus);
        dest.writeString(payStatus);
        dest.writeString(serviceType);
        dest.writeString(columnServiceId);
        dest.writeString(columnServiceType);
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Reads the same field as getContentId. setContentId, setCid and setVideoContentId all write
     * that field, so whichever ran last wins.
     */
    public String getCid() {
        return contentId;
    }

    public void setCid(String cid) {
        this.contentId = cid;
    }

    public void setVideoContentId(String videoContentId) {
        this.contentId = videoContentId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setVideoColumnId(String videoColumnId) {
        this.columnId = videoColumnId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns category, not a separate name. setCategory, setVideoType, setPlayType and setTitle
     * all write it, and the last call decides the value.
     */
    public String getColumnName() {
        return category;
    }

    public void setVideoType(String videoType) {
        this.category = videoType;
    }

    public void setPlayType(String playType) {
        this.category = playType;
    }

    public void setTitle(String title) {
        this.category = title;
    }

    /**
     * Returns pageTitle, so a caller asking for a menu id gets whatever setPageTitle stored.
     */
    public String getMenuId() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getEpisodePosition() {
        return episodePosition;
    }

    public void setEpisodePosition(int episodePosition) {
        this.episodePosition = episodePosition;
    }

    /**
     * Stores the argument directly as the episode position; no lookup from id to position happens
     * here.
     */
    public void setEpisodeId(int episodeId) {
        this.episodePosition = episodeId;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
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
}
