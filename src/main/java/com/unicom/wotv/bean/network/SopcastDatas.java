/*
 * Holds ret and a flat SopcastServiceListItem array. SopcastTVServiceChannelInfo nests that same
 * element type one level deeper, and SopcastChannelDatas keeps it in zhujiangDatas. The array may
 * be null, since nothing here sets a default.
 */
package com.unicom.wotv.bean.network;

/**
 * 实况播放频道列表信息
 */

public class SopcastDatas {
    private String ret;

    private SopcastServiceListItem[] serviceList;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public SopcastServiceListItem[] getServiceList() {
        return serviceList;
    }

    public void setServiceList(SopcastServiceListItem[] serviceList) {
        this.serviceList = serviceList;
    }
}
