/*
 * Plain data holder for one news card: each field has a getter that returns it and a setter that
 * stores it unchanged, with no checks, defaults or derived values.
 */
package com.unicom.wotv.bean.network;

/**
 * A news card. showSuccess and clickSuccess are local: set once the show or click was reported.
 */
public class RecommendRightNewsItem {

    private String newsId;
    private String sn;
    private String title;
    private String url;
    private String image;
    private String imagesPath;
    /**
     * Stays 0 when never set, so a card without this value reads the same as one whose type is 0;
     * no code here gives any code a meaning.
     */
    private int imageType;
    private String mediaName;
    /**
     * Kept as a String, so any text formatting comes back as given; it must be parsed before any
     * arithmetic or numeric comparison.
     */
    private String browseCount;
    /**
     * Stays 0 when never set; the class does not say which time unit it holds.
     */
    private long importTime;
    /**
     * Both flags start false on a new object, so a card counts as not yet reported until a setter
     * marks it, and only the setters change them.
     */
    private boolean showSuccess;
    private boolean clickSuccess;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public long getImportTime() {
        return importTime;
    }

    public void setImportTime(long importTime) {
        this.importTime = importTime;
    }

    public boolean isShowSuccess() {
        return showSuccess;
    }

    public void setShowSuccess(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }

    public boolean isClickSuccess() {
        return clickSuccess;
    }

    public void setClickSuccess(boolean clickSuccess) {
        this.clickSuccess = clickSuccess;
    }
}
