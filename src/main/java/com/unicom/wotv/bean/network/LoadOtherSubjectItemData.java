/*
 * A BaseBean carrying an ArrayList of SportSubjectItem entries in its datas field; null until set.
 */
package com.unicom.wotv.bean.network;

import java.util.ArrayList;

public class LoadOtherSubjectItemData extends BaseBean {

    private ArrayList<SportSubjectItem> datas;

    public ArrayList<SportSubjectItem> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<SportSubjectItem> datas) {
        this.datas = datas;
    }
}
