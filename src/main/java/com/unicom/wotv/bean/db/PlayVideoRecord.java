/*
 * Tracks one video's playback state as a row of the xUtils table playVideoRecord: where playback
 * stopped, which episode, user status, whether it is collected and accumulated watch time, plus
 * display fields for the video. Setters that change playback state also raise the unpersisted
 * isChange flag, which stays raised until setChange(false) is called, so callers can tell whether
 * any of those values moved since the flag was last cleared. isCommit is a stored flag changed
 * only through setCommit.
 */
package com.unicom.wotv.bean.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "playVideoRecord")
public class PlayVideoRecord implements Serializable {
    /**
     * Static int values, 1 here and 2 below, shared by all instances and, being static, not stored
     * as columns.
     */
    public static int ThumbUp = 1;

    public static int ThumbDown = 2;

    @Column(isId = true, name = "id")
    private int id;

    @Column(name = "isCommit")
    private boolean isCommit = false;

    @Column(name = "actionTime")
    private String actionTime;

    @Column(name = "cid")
    private String cid;

    @Column(name = "columnId")
    private String columnId;

    @Column(name = "playPosition")
    private int playPosition;

    @Column(name = "episodePosition")
    private int episodePosition = 0;

    @Column(name = "userStatus")
    private int userStatus;

    @Column(name = "isCollected")
    private boolean isCollected;

    @Column(name = "videoType")
    private String videoType;

    @Column(name = "paramsJson")
    private String paramsJson;

    @Column(name = "duration")
    private long duration;

    /**
     * Dirty flag with no Column annotation, so it is never persisted and starts false on every
     * object loaded from the table.
     */
    private boolean isChange = false;

    /**
     * Public, unpersisted selection mark; it can be set directly or through setChoosed, and
     * neither path touches isChange.
     */
    public boolean isChoosed = false;

    @Column(name = "videoName")
    private String videoName;

    @Column(name = "videoDes")
    private String videoDes;

    @Column(name = "videoPoster")
    private String videoPoster;

    public PlayVideoRecord() {
    }

    public PlayVideoRecord(String cid, String columnId) {
        this.cid = cid;
        this.columnId = columnId;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoDes() {
        return videoDes;
    }

    public void setVideoDes(String videoDes) {
        this.videoDes = videoDes;
    }

    public String getVideoPoster() {
        return videoPoster;
    }

    public void setVideoPoster(String videoPoster) {
        this.videoPoster = videoPoster;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCommit() {
        return isCommit;
    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        isChange = true;
    }

    public int getEpisodePosition() {
        return episodePosition;
    }

    /**
     * Switching episode also zeroes playPosition and marks the record changed: at episode 2,
     * position 1500, calling setEpisodePosition(3) leaves episode 3 at position 0, so playback
     * does not resume at the previous episode's offset.
     */
    public void setEpisodePosition(int episodePosition) {
        this.episodePosition = episodePosition;
        playPosition = 0;
        isChange = true;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
        isChange = true;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isChange = true;
        isCollected = collected;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Adds to the stored total instead of replacing it: from 0, setDuration(30) gives 30 and
     * setDuration(20) then gives 50. isChange is raised only when the new total is non-zero, so
     * adding 0 to 0 leaves the flag as it was, and a negative value that brings the total back to
     * 0 does not raise it either.
     */
    public void setDuration(long duration) {
        this.duration += duration;
        if (this.duration != 0) {
            isChange = true;
        }
    }

    /**
     * Includes the unpersisted isChange and isChoosed flags but omits duration.
     */
    @Override
    public String toString() {
        return "PlayVideoRecord{" +
                "id=" + id +
                ", isCommit=" + isCommit +
                ", actionTime='" + actionTime + '\'' +
                ", cid='" + cid + '\'' +
                ", columnId='" + columnId + '\'' +
                ", playPosition=" + playPosition +
                ", episodePosition=" + episodePosition +
                ", userStatus=" + userStatus +
                ", isCollected=" + isCollected +
                ", videoType='" + videoType + '\'' +
                ", paramsJson='" + paramsJson + '\'' +
                ", isChange=" + isChange +
                ", isChoosed=" + isChoosed +
                ", videoName='" + videoName + '\'' +
                ", videoDes='" + videoDes + '\'' +
                ", videoPoster='" + videoPoster + '\'' +
                '}';
    }
}
