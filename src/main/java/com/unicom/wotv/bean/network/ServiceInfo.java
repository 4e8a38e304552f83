/*
 * Holds one program guide array; the getter returns the stored array itself, so element changes
 * made by a caller show here too.
 */
package com.unicom.wotv.bean.network;

/**
 * Program guide of one service (ServiceList.serviceinfo).
 */
public class ServiceInfo {

    private TVChannelProgramItem[] epginfo;

    public TVChannelProgramItem[] getEpginfo() {
        return epginfo;
    }

    public void setEpginfo(TVChannelProgramItem[] epginfo) {
        this.epginfo = epginfo;
    }
}
