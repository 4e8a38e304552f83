/*
 * Stores two lists of RecommendRightChannelItem that Gson fills from the JSON keys outchannels and
 * recommendchannels. Nothing here gives either list a default, so a list is null when its key is
 * missing, and each getter hands back the stored list itself.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendRightChannelData {
    @SerializedName("outchannels")
    private List<RecommendRightChannelItem> outChannels;
    @SerializedName("recommendchannels")
    private List<RecommendRightChannelItem> recommendChannels;

    public List<RecommendRightChannelItem> getOutChannels() {
        return outChannels;
    }

    public void setOutChannels(List<RecommendRightChannelItem> outChannels) {
        this.outChannels = outChannels;
    }

    public List<RecommendRightChannelItem> getRecommendChannels() {
        return recommendChannels;
    }

    public void setRecommendChannels(List<RecommendRightChannelItem> recommendChannels) {
        this.recommendChannels = recommendChannels;
    }
}
