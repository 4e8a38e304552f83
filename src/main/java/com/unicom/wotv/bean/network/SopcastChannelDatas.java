/*
 * Groups three channel arrays by source, each read from the JSON key named in its annotation and
 * each with its own element type. Only zhujiangDatas uses SopcastServiceListItem, the type
 * SopcastDatas also lists. Code written for one group cannot take another without converting. Any
 * group whose key is missing stays null.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

public class SopcastChannelDatas {
    /**
     * The key differs from the field name, so it is the annotation, not the name, that ties this
     * array to the response.
     */
    @SerializedName("south")
    private SopcastChannelNanGuang[] nanGuangDatas;
    @SerializedName("zhujiang")
    private SopcastServiceListItem[] zhujiangDatas;
    @SerializedName("huawei")
    private SopcastChannelHuaWei[] huaweiDatas;

    public SopcastChannelNanGuang[] getNanGuangDatas() {
        return nanGuangDatas;
    }

    public void setNanGuangDatas(SopcastChannelNanGuang[] nanGuangDatas) {
        this.nanGuangDatas = nanGuangDatas;
    }

    public SopcastServiceListItem[] getZhujiangDatas() {
        return zhujiangDatas;
    }

    public void setZhujiangDatas(SopcastServiceListItem[] zhujiangDatas) {
        this.zhujiangDatas = zhujiangDatas;
    }

    public SopcastChannelHuaWei[] getHuaweiDatas() {
        return huaweiDatas;
    }

    public void setHuaweiDatas(SopcastChannelHuaWei[] huaweiDatas) {
        this.huaweiDatas = huaweiDatas;
    }
}
