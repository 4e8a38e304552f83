/*
 * Adds a list of sport videos to the BaseBean fields; the list stays null until set.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class SportMoreVideoData extends BaseBean {

    private List<SportMoreVideo> datas;

    public List<SportMoreVideo> getDatas() {
        return datas;
    }

    public void setDatas(List<SportMoreVideo> datas) {
        this.datas = datas;
    }
}
