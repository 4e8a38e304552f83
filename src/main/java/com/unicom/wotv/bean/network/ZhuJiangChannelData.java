/*
 * Wraps a service reply: a return code string ret and the channel payload serviceinfo, each with a
 * getter and setter.
 */
package com.unicom.wotv.bean.network;

public class ZhuJiangChannelData {

    //返回码
    private String ret;

    public ZhuJiangChannel getServiceinfo() {
        return serviceinfo;
    }

    public void setServiceinfo(ZhuJiangChannel serviceinfo) {
        this.serviceinfo = serviceinfo;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    //返回数据
    private ZhuJiangChannel serviceinfo;


}
