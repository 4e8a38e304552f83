/*
 * Reply wrapper holding one AppVersionInfo next to BaseBean's status and message; versionInfo is
 * null until set.
 */
package com.unicom.wotv.bean.network;

public class AppVersionInfoDatas extends BaseBean {

    private AppVersionInfo versionInfo;

    public AppVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(AppVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
