/*
 * A BaseBean carrying a list of OrderProduct entries in data; null until setData runs.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class OrderProductData extends BaseBean {

    private List<OrderProduct> data;

    public List<OrderProduct> getData() {
        return data;
    }

    public void setData(List<OrderProduct> data) {
        this.data = data;
    }
}
