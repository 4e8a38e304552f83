/*
 * Describes one channel of a hot list: its id, name and type, the show on air with its time, an
 * alive status, and a play link.
 */
package com.unicom.wotv.bean.network;

/**
 * A channel of the hot-broadcast list. playLink is filled in locally.
 */
public class HotPlayChanel {

    private String channelId;
    private String channelName;
    private String typeId;
    private String showName;
    /**
     * Held as text; no parsing happens here, so any time format comes straight from the source.
     */
    private String showTime;
    private String aliveStatus;
    /**
     * Starts null and changes only through setPlayLink, so code that reads it before the link is
     * set gets null.
     */
    private String playLink;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getAliveStatus() {
        return aliveStatus;
    }

    public void setAliveStatus(String aliveStatus) {
        this.aliveStatus = aliveStatus;
    }

    public String getPlayLink() {
        return playLink;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }
}
