/*
 * Outer level of a nested array: ret plus a ServiceList array, each element of which holds its own
 * ServiceInfo array. Reaching one ServiceInfo takes two indexes, for example
 * getServicelist()[0].getServiceinfo()[0].
 */
package com.unicom.wotv.bean.network;

/**
 * 信号源配置信息解析的Bean
 */

public class ServicelistDatas {
    private String ret;
    private ServiceList[] servicelist;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public ServiceList[] getServicelist() {
        return servicelist;
    }

    public void setServicelist(ServiceList[] servicelist) {
        this.servicelist = servicelist;
    }
}
