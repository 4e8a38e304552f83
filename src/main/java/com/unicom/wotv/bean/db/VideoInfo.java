/*
 * Stores one video's catalogue details as a row of the xUtils table video_info and converts to and
 * from the network bean TVVideo. jsonBeanToDBBean copies a TVVideo into this object's fields, and
 * dbBeanToJsonBean builds a fresh TVVideo back from them; neither touches id or menuColumnId, so
 * those two must be set separately and do not survive a round trip through TVVideo. Image fields
 * are renamed across the boundary: verImgUrl pairs with screenUrl and horImgUrl with
 * screenShotUrl.
 */
package com.unicom.wotv.bean.db;

import android.text.TextUtils;

import com.unicom.wotv.bean.network.TVVideo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "video_info")
public class VideoInfo {
    /**
     * Primary key of video_info; not copied from or to TVVideo, so an object loaded from the table
     * keeps its id after jsonBeanToDBBean overwrites the other columns.
     */
    @Column(isId = true, name = "id")
    private int id;

    @Column(name = "cid")
    private String cid;

    @Column(name = "videoName")
    private String videoName;

    @Column(name = "description")
    private String description;

    @Column(name = "verImgUrl")
    private String verImgUrl;

    @Column(name = "horImgUrl")
    private String horImgUrl;

    @Column(name = "videoType")
    private String videoType;

    /**
     * Neither conversion reads or writes this column, so it is filled only through
     * setMenuColumnId.
     */
    @Column(name = "menuColumnId")
    private String menuColumnId;

    @Column(name = "columnId")
    private String columnId;

    @Column(name = "playUrl")
    private String playUrl;

    @Column(name = "needStatus")
    private String needStatus;

    @Column(name = "columnServiceId")
    private String columnServiceId;

    @Column(name = "columnServiceType")
    private String columnServiceType;

    @Column(name = "serviceType")
    private String serviceType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVerImgUrl() {
        return verImgUrl;
    }

    public void setVerImgUrl(String verImgUrl) {
        this.verImgUrl = verImgUrl;
    }

    public String getHorImgUrl() {
        return horImgUrl;
    }

    public void setHorImgUrl(String horImgUrl) {
        this.horImgUrl = horImgUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getMenuColumnId() {
        return menuColumnId;
    }

    public void setMenuColumnId(String menuColumnId) {
        this.menuColumnId = menuColumnId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getNeedStatus() {
        return needStatus;
    }

    public void setNeedStatus(String needStatus) {
        this.needStatus = needStatus;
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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Lists every column, including id and menuColumnId, which the TVVideo conversions skip.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "id=" + id +
                ", cid='" + cid + '\'' +
                ", videoName='" + videoName + '\'' +
                ", description='" + description + '\'' +
                ", verImgUrl='" + verImgUrl + '\'' +
                ", horImgUrl='" + horImgUrl + '\'' +
                ", videoType='" + videoType + '\'' +
                ", menuColumnId='" + menuColumnId + '\'' +
                ", columnId='" + columnId + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", needStatus='" + needStatus + '\'' +
                ", columnServiceId='" + columnServiceId + '\'' +
                ", columnServiceType='" + columnServiceType + '\'' +
                ", serviceType='" + serviceType + '\'' +
                '}';
    }

    /**
     * jsonBean转dbBean
     */
    public void jsonBeanToDBBean(TVVideo video) {
        // A null video returns early, leaving every field as it was rather than clearing them.
        if (video == null) {
            return;
        }

        // Overwrites each mapped field even when the TVVideo value is null, so converting a sparse
        // bean clears columns that were filled before.
        cid = video.getCid();
        videoName = video.getVideoName();
        description = video.getDescription();
        verImgUrl = video.getScreenUrl();
        if (TextUtils.isEmpty(verImgUrl)) {
            verImgUrl = video.getScreenUrl();
        }
        // horImgUrl takes screenShotUrl and playUrl takes videoUrl; these renames must stay in
        // step with the reverse mapping in dbBeanToJsonBean.
        horImgUrl = video.getScreenShotUrl();
        videoType = video.getVideoType();
        columnId = video.getColumnid();
        playUrl = video.getVideoUrl();
        needStatus = video.getNeedStatus();
        columnServiceId = video.getColumnServiceId();
        columnServiceType = video.getColumnServiceType();
        serviceType = video.getServiceType();
    }

    /**
     * Returns a new TVVideo on each call, so changes to it do not flow back into this object;
     * TVVideo fields with no matching column here keep whatever new TVVideo() gives them.
     */
    public TVVideo dbBeanToJsonBean() {
        TVVideo video = new TVVideo();
        video.setCid(cid);
        video.setVideoName(videoName);
        video.setDescription(description);
        video.setScreenUrl(verImgUrl);
        video.setScreenUrl(verImgUrl);
        video.setScreenShotUrl(horImgUrl);
        video.setVideoType(videoType);
        video.setColumnid(columnId);
        video.setVideoUrl(playUrl);
        video.setNeedStatus(needStatus);
        video.setColumnServiceId(columnServiceId);
        video.setColumnServiceType(columnServiceType);
        video.setServiceType(serviceType);
        return video;
    }
}
