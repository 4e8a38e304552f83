/*
 * Records accumulated watch time for one video and episode as a row of the xUtils table
 * VideoPlayDuration, with a commit flag and action time alongside. Unlike PlayVideoRecord it has
 * no change flag, and every field is a stored column.
 */
package com.unicom.wotv.bean.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "VideoPlayDuration")
public class VideoPlayDuration {

    @Column(isId = true, name = "id")
    private int id;

    @Column(name = "isCommit") //是否提交状态
    private boolean isCommit = false;

    @Column(name = "actionTime") //操作时间
    private String actionTime;

    @Column(name = "cid")
    private String cid;

    @Column(name = "columnId")
    private String columnId;

    @Column(name = "episodePosition") //剧集
    private int episodePosition = 0;

    @Column(name = "duration")
    private long duration;

    @Column(name = "videoType")
    private String videoType;

    public VideoPlayDuration() {
    }

    /**
     * Sets only cid; columnId, videoType and actionTime stay null and episodePosition stays 0
     * until set.
     */
    public VideoPlayDuration(String cid) {
        this.cid = cid;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Adds to the running total rather than replacing it: from 0, setDuration(40) then
     * setDuration(15) leaves 55, so callers pass the increment, not the new total.
     */
    public void setDuration(long duration) {
        this.duration += duration;
    }

    public int getEpisodePosition() {
        return episodePosition;
    }

    public void setEpisodePosition(int episodePosition) {
        this.episodePosition = episodePosition;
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

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
