/*
 * Top-level recommendation result. Besides whatever BaseBean declares, it holds a list of
 * RecommendRightNewsItem and one nested RecommendRightChannelData read from channeldata, which in
 * turn splits into two channel lists.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendRightData extends BaseBean {
    private List<RecommendRightNewsItem> data;
    @SerializedName("channeldata")
    private RecommendRightChannelData channelData;

    public List<RecommendRightNewsItem> getData() {
        return data;
    }

    public void setData(List<RecommendRightNewsItem> data) {
        this.data = data;
    }

    public RecommendRightChannelData getChannelData() {
        return channelData;
    }

    public void setChannelData(RecommendRightChannelData channelData) {
        this.channelData = channelData;
    }
}
