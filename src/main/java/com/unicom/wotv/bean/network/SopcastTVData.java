/*
 * Pairs ret with a single SopcastTVServiceinfo object rather than an array, unlike the other
 * ret-carrying beans here. serviceinfo stays null until something sets it.
 */
package com.unicom.wotv.bean.network;

/**
 * sop电视机频道数
 */

public class SopcastTVData {
    private String ret;
    private SopcastTVServiceinfo serviceinfo;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public SopcastTVServiceinfo getServiceinfo() {
        return serviceinfo;
    }

    public void setServiceinfo(SopcastTVServiceinfo serviceinfo) {
        this.serviceinfo = serviceinfo;
    }
}
