/*
 * Adds an array of channel entries to the BaseBean fields; the getter returns the stored array
 * itself, not a copy.
 */
package com.unicom.wotv.bean.network;

public class TVChannelProgramDatas extends BaseBean {

    private TVChannelInfo[] datas;

    public TVChannelInfo[] getDatas() {
        return datas;
    }

    public void setDatas(TVChannelInfo[] datas) {
        this.datas = datas;
    }
}
