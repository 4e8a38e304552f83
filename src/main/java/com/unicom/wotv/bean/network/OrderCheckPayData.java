package com.unicom.wotv.bean.network;

/**
 * Reply of the pay checks: data is the product to buy when the content is not paid for.
 */
public class OrderCheckPayData extends BaseBean {

    private OrderProduct data;

    public OrderProduct getData() {
        return data;
    }

    public void setData(OrderProduct data) {
        this.data = data;
    }
}
