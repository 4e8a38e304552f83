/*
 * Pairs a draw id and a prize id, set only in the constructor. With no getters, only
 * reflection-based serialization can read them.
 */
package com.unicom.wotv.bean.network;

public class RedPacketUploadAward {
    private String drawid;
    private String prizeId;

    public RedPacketUploadAward(String drawid, String prizeId) {
        this.drawid = drawid;
        this.prizeId = prizeId;
    }
}
