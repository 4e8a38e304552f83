/*
 * Has the same two-level shape as ServicelistDatas, ret plus an array of holders that each carry a
 * serviceinfo array, but with SopcastServiceListItem at the bottom. For example,
 * getServicelist()[0].getServiceinfo()[0] is one item.
 */
package com.unicom.wotv.bean.network;

public class SopcastTVServiceChannelInfoData {
    private String ret;
    private SopcastTVServiceChannelInfo[] servicelist;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public SopcastTVServiceChannelInfo[] getServicelist() {
        return servicelist;
    }

    public void setServicelist(SopcastTVServiceChannelInfo[] servicelist) {
        this.servicelist = servicelist;
    }
}
