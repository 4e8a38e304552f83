/*
 * Wraps one ServiceInfo array. The getter returns that array itself, so writes into its elements
 * change this object's data.
 */
package com.unicom.wotv.bean.network;

/**
 * 信号源配置信息中的serviceinfo信息解析bean
 */

public class ServiceList {
    private ServiceInfo[] serviceinfo;

    public ServiceInfo[] getServiceinfo() {
        return serviceinfo;
    }

    public void setServiceinfo(ServiceInfo[] serviceinfo) {
        this.serviceinfo = serviceinfo;
    }
}
