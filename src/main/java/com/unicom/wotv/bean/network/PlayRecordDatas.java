/*
 * A BaseBean with two sources of play records: a direct array of PlayRecordItem and an
 * AllPlayRecords object in data, each null until set.
 */
package com.unicom.wotv.bean.network;

public class PlayRecordDatas extends BaseBean {

    private PlayRecordItem[] playRecordItem;
    private AllPlayRecords data;

    public PlayRecordItem[] getPlayRecordItem() {
        return playRecordItem;
    }

    public void setPlayRecordItem(PlayRecordItem[] playRecordItem) {
        this.playRecordItem = playRecordItem;
    }

    public AllPlayRecords getData() {
        return data;
    }

    public void setData(AllPlayRecords data) {
        this.data = data;
    }
}
