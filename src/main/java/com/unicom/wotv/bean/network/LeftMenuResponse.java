/*
 * A BaseBean carrying an array of LeftMenuItem entries, a type taken from the db bean package.
 */
package com.unicom.wotv.bean.network;

import com.unicom.wotv.bean.db.LeftMenuItem;

public class LeftMenuResponse extends BaseBean {

    private LeftMenuItem[] datas;

    public LeftMenuItem[] getDatas() {
        return datas;
    }

    public void setDatas(LeftMenuItem[] datas) {
        this.datas = datas;
    }
}
