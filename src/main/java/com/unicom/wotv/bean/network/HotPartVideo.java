/*
 * Carries one video entry of a hot list: its cid, its display name and an image address, each a
 * plain string with a getter and setter.
 */
package com.unicom.wotv.bean.network;

public class HotPartVideo {

    private String cid;
    private String videoName;
    private String imgUrl;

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
}
