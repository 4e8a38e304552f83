/*
 * Holds one content item's detail reply: id, name, description, type name, a screenshot URL, a
 * play URL with its format, and two arrays of related videos. It adds these to the status from
 * BaseBean. Each field is stored and returned as it is, and the array getters return the stored
 * arrays themselves, not copies.
 */
package com.unicom.wotv.bean.network;

public class VideoDetailsDatas extends BaseBean {

    private String contentId;
    private String contentName;
    private String description;
    private String typeName;
    private String screenshot;
    /**
     * playUrl and format come as a pair from the reply; this class does not check that format
     * matches the URL.
     */
    private String playUrl;
    private String format;
    /**
     * Both arrays use the same item type, VideoDetailsRecommendItem, one for the recommended list
     * and one for the watching list. Either array can be null when the reply leaves it out, which
     * differs from an array of length 0.
     */
    private VideoDetailsRecommendItem[] videoDetailsRecommendItems;
    private VideoDetailsRecommendItem[] videoDetailsWatchingListItems;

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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Returns the stored array, so writing to an element changes what this object holds.
     */
    public VideoDetailsRecommendItem[] getVideoDetailsRecommendItems() {
        return videoDetailsRecommendItems;
    }

    public void setVideoDetailsRecommendItems(VideoDetailsRecommendItem[] videoDetailsRecommendItems) {
        this.videoDetailsRecommendItems = videoDetailsRecommendItems;
    }

    public VideoDetailsRecommendItem[] getVideoDetailsWatchingListItems() {
        return videoDetailsWatchingListItems;
    }

    public void setVideoDetailsWatchingListItems(VideoDetailsRecommendItem[] videoDetailsWatchingListItems) {
        this.videoDetailsWatchingListItems = videoDetailsWatchingListItems;
    }
}
