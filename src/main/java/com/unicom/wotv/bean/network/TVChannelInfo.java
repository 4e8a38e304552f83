/*
 * Holds a channel's display name and logo address as plain strings, each null until set and
 * returned unchanged by its getter.
 */
package com.unicom.wotv.bean.network;

public class TVChannelInfo {

    private String channelName;
    private String logoUrl;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
