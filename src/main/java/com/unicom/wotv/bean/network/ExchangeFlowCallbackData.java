/*
 * Extends BaseBean with one boolean, vaild, which reads false until set.
 */
package com.unicom.wotv.bean.network;

public class ExchangeFlowCallbackData  extends BaseBean {

    private boolean vaild;

    public boolean isVaild() {
        return vaild;
    }

    public void setVaild(boolean vaild) {
        this.vaild = vaild;
    }
}
