/*
 * Mutable holder for one gateway's fields, filled through setters and read back through getters
 * with no checks.
 */
package com.solsato.model;

/**
 * 网关信息。GatewayListHandler 把 cd 存入 host，ip 存入 mac，port 存入 type，localIp 存入 description。
 */
public class DeviceInfo {

    private String host;
    private String mac;
    private String name;
    /**
     * A primitive int, so it reads 0 until set, while the string fields read null.
     */
    private int type;
    private String description;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
