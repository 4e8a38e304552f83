/*
 * Pairs a playable URL with its definition label and a long bit rate; unset fields read null or 0.
 */
package com.unicom.wotv.bean.network;

/**
 * A playable source of a channel: its URL, definition and bit rate.
 */
public class VideoSourceInfo {

    private String videoUrl;
    private String videoDefinition;
    /**
     * The same kind of long bit rate as VideoBitRateData.BitRate, so the value can be copied from
     * there unchanged.
     */
    private long videoBitRate;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public long getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(long videoBitRate) {
        this.videoBitRate = videoBitRate;
    }
}
