/*
 * Wraps a single BitRate object next to the status from BaseBean; data stays null when the reply
 * carries none.
 */
package com.unicom.wotv.bean.network;

/**
 * Reply of getVideoBitRate: the bit rate of one definition of a video.
 */
public class VideoBitRateData extends BaseBean {

    private BitRate data;

    public BitRate getData() {
        return data;
    }

    public void setData(BitRate data) {
        this.data = data;
    }

    /**
     * cid and definition say which video and which quality the value belongs to. bitRate is a long
     * that reads 0 when unset, and VideoSourceInfo keeps the same pair of definition and long bit
     * rate for a channel source.
     */
    public static class BitRate {
        private String cid;
        private String definition;
        private long bitRate;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public long getBitRate() {
            return bitRate;
        }

        public void setBitRate(long bitRate) {
            this.bitRate = bitRate;
        }
    }
}
