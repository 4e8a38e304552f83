/*
 * Inner level of SopcastTVServiceChannelInfoData: one element of its servicelist, holding an array
 * of SopcastServiceListItem.
 */
package com.unicom.wotv.bean.network;

public class SopcastTVServiceChannelInfo {
    private SopcastServiceListItem[] serviceinfo;

    public SopcastServiceListItem[] getServiceinfo() {
        return serviceinfo;
    }

    public void setServiceinfo(SopcastServiceListItem[] serviceinfo) {
        this.serviceinfo = serviceinfo;
    }
}
