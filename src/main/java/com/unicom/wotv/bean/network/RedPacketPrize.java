/*
 * One prize the user holds: a draw id read from drawid, a prize id, a name from prize_name, an
 * integer flow amount and a flag. drawId and prizeId are the same two values that
 * RedPacketUploadAward's constructor takes.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

public class RedPacketPrize {
    /**
     * 用户获取红包的唯一id
     */
    @SerializedName("drawid")
    private String drawId;
    private boolean flag;
    private String prizeId;
    /**
     * An int, so a missing flow key leaves 0 rather than null. A real zero cannot be told apart
     * from an absent value.
     */
    private int flow;
    @SerializedName("prize_name")
    private String prizeName;

    public String getDrawId() {
        return drawId;
    }

    public void setDrawId(String drawId) {
        this.drawId = drawId;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
