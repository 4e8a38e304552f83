package com.unicom.wotv.bean.network;

/**
 * Public address of the device as the IP service sees it (inside NetIPData.data).
 */
public class NetIPInfo {

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
