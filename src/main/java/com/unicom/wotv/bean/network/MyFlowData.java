/*
 * Three values: the amount exchanged and the total as strings, and the remaining amount as an int.
 */
package com.unicom.wotv.bean.network;

/**
 * Flow prize of the award page (MyAwardData.flowPrize): amounts exchanged, total and remaining.
 */
public class MyFlowData {

    private String hasExchange;
    private String total;
    /**
     * Unlike the other two this is an int, so an absent value reads as 0, not null.
     */
    private int remain;

    public String getHasExchange() {
        return hasExchange;
    }

    public void setHasExchange(String hasExchange) {
        this.hasExchange = hasExchange;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }
}
