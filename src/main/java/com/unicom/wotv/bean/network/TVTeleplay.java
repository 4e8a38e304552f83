/*
 * Plain data holder for one series entry in a list: six string fields with a plain getter and
 * setter each.
 */
package com.unicom.wotv.bean.network;

public class TVTeleplay {

    private String cid;
    private String videoName;
    private String imgUrl;
    private String screenShotUrl;
    /**
     * Unlike TVVideo and SopcastServiceListItem, this class has no overload that checks the
     * device's order cache, so getPayStatus returns the server's value alone, or null if the reply
     * left it out.
     */
    private String needStatus;
    private String payStatus;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getScreenShotUrl() {
        return screenShotUrl;
    }

    public void setScreenShotUrl(String screenShotUrl) {
        this.screenShotUrl = screenShotUrl;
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
}
