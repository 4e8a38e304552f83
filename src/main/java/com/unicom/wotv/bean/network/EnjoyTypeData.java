/*
 * Wraps a list of selectable preference items on top of the fields inherited from BaseBean.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class EnjoyTypeData extends BaseBean {

    private List<EnjoyTypeItem> data;

    public List<EnjoyTypeItem> getData() {
        return data;
    }

    public void setData(List<EnjoyTypeItem> data) {
        this.data = data;
    }
}
