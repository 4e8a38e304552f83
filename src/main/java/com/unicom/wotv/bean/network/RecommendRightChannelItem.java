/*
 * Holds the id and display name of one channel, both strings that stay null until their setters
 * run.
 */
package com.unicom.wotv.bean.network;

public class RecommendRightChannelItem {

    private String channelId;
    private String channelName;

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
}
