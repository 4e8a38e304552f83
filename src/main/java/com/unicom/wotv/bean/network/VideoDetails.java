/*
 * Describes one video: text fields for name, description, director, actor and tags, two image
 * URLs, good and bad counts, and a list of its OneVideoContent parts. Everything is stored and
 * returned as it is. The list getter hands out the stored reference, so a caller that changes the
 * returned list changes this object's list.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

/**
 * The video of VideoDetailsData.videoData.
 */
public class VideoDetails {

    private String cid;
    private String columnid;
    private String videoName;
    private String description;
    private String director;
    private String actor;
    private String tags;
    /**
     * screenUrl and screenShotUrl are two separate URL fields that are never derived from each
     * other; either one can be null on its own.
     */
    private String screenUrl;
    private String screenShotUrl;
    /**
     * good and bad are Strings, so any arithmetic on them, such as a ratio for display, must parse
     * them first and handle null or non-numeric text.
     */
    private String good;
    private String bad;
    /**
     * null when unset and not replaced by an empty list, so callers must check for null before
     * they iterate.
     */
    private List<OneVideoContent> videoContent;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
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

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }

    public List<OneVideoContent> getVideoContent() {
        return videoContent;
    }

    /**
     * Stores the caller's list itself, so the caller and this object share one list from then on.
     */
    public void setVideoContent(List<OneVideoContent> videoContent) {
        this.videoContent = videoContent;
    }
}
