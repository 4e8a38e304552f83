/*
 * Wraps an array of HotPartVideo entries on top of the fields inherited from BaseBean.
 */
package com.unicom.wotv.bean.network;

public class HotPartVideoDatas extends BaseBean {

    private HotPartVideo[] datas;

    public HotPartVideo[] getDatas() {
        return datas;
    }

    public void setDatas(HotPartVideo[] datas) {
        this.datas = datas;
    }
}
