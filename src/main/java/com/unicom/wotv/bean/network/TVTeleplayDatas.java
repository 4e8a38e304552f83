/*
 * Adds a page of series entries and two counts to the BaseBean fields.
 */
package com.unicom.wotv.bean.network;

public class TVTeleplayDatas extends BaseBean {

    /**
     * Both counts stay 0 when absent and are never checked against datas.length, so a reply whose
     * counts and array disagree is kept as it is.
     */
    private int total;
    private int currentTotal;
    private TVTeleplay[] datas;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrentTotal() {
        return currentTotal;
    }

    public void setCurrentTotal(int currentTotal) {
        this.currentTotal = currentTotal;
    }

    public TVTeleplay[] getDatas() {
        return datas;
    }

    public void setDatas(TVTeleplay[] datas) {
        this.datas = datas;
    }
}
