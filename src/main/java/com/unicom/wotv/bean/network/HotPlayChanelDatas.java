/*
 * A BaseBean carrying one HotPlayChanelData object as its datas field, not an array.
 */
package com.unicom.wotv.bean.network;

public class HotPlayChanelDatas extends BaseBean {

    private HotPlayChanelData datas;

    public HotPlayChanelData getDatas() {
        return datas;
    }

    public void setDatas(HotPlayChanelData datas) {
        this.datas = datas;
    }
}
