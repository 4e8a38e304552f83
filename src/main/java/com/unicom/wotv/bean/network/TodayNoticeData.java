/*
 * Holds the image URLs and ids that the TV tab's initIndex reply carries, next to the status that
 * BaseBean supplies. IndexCallback keeps a non-null instance in FragmentTV.todayNotice, so what
 * this bean holds after parsing is what later code reads. Every field is a plain String that is
 * stored and returned as it is, with no parsing or checks. A key that the reply does not carry
 * leaves its field null, so callers must check for null before they load an image.
 */
package com.unicom.wotv.bean.network;

/**
 * Start-up pictures of the TV tab and today's notice.
 */
public class TodayNoticeData extends BaseBean {

    /**
     * showLocal is a String, not a boolean, so callers compare text and do not test a flag.
     */
    private String showLocal;
    /**
     * contentId, columnid and columnname name one piece of content and its column; their spelling
     * and case are used as they stand.
     */
    private String contentId;
    private String columnid;
    private String columnname;
    /**
     * Two notice images, one for today and one for an event, each stored as a URL string.
     */
    private String todayNoticeImgUrl;
    private String eventNoticeImgUrl;
    private String videoImg;
    /**
     * Four navigation images: one for the all tab, and three more named cctv, local and ws.
     */
    private String allNavImgUrl;
    private String cctvNavImgUrl;
    private String localNavImgUrl;
    private String wsNavImgUrl;

    public String getShowLocal() {
        return showLocal;
    }

    public void setShowLocal(String showLocal) {
        this.showLocal = showLocal;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public String getTodayNoticeImgUrl() {
        return todayNoticeImgUrl;
    }

    public void setTodayNoticeImgUrl(String todayNoticeImgUrl) {
        this.todayNoticeImgUrl = todayNoticeImgUrl;
    }

    public String getEventNoticeImgUrl() {
        return eventNoticeImgUrl;
    }

    public void setEventNoticeImgUrl(String eventNoticeImgUrl) {
        this.eventNoticeImgUrl = eventNoticeImgUrl;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getAllNavImgUrl() {
        return allNavImgUrl;
    }

    public void setAllNavImgUrl(String allNavImgUrl) {
        this.allNavImgUrl = allNavImgUrl;
    }

    public String getCctvNavImgUrl() {
        return cctvNavImgUrl;
    }

    public void setCctvNavImgUrl(String cctvNavImgUrl) {
        this.cctvNavImgUrl = cctvNavImgUrl;
    }

    public String getLocalNavImgUrl() {
        return localNavImgUrl;
    }

    public void setLocalNavImgUrl(String localNavImgUrl) {
        this.localNavImgUrl = localNavImgUrl;
    }

    public String getWsNavImgUrl() {
        return wsNavImgUrl;
    }

    public void setWsNavImgUrl(String wsNavImgUrl) {
        this.wsNavImgUrl = wsNavImgUrl;
    }
}
