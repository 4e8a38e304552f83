package com.unicom.wotv.bean.network;

/**
 * Reply of autoCharge: todayCharge tells whether a charge was made today, isCharge is the user's
 * auto-charge flag.
 */
public class AutoChargeData extends BaseBean {

    private String todayCharge;
    private String isCharge;

    public String getTodayCharge() {
        return todayCharge;
    }

    public void setTodayCharge(String todayCharge) {
        this.todayCharge = todayCharge;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }
}
