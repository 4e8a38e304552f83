/*
 * A BaseBean carrying an array of PlayRecordItem entries, the same item type PlayRecordDatas uses.
 */
package com.unicom.wotv.bean.network;

public class RecommendAllDatas extends BaseBean {

    private PlayRecordItem[] playRecordItem;

    public PlayRecordItem[] getPlayRecordItem() {
        return playRecordItem;
    }

    public void setPlayRecordItem(PlayRecordItem[] playRecordItem) {
        this.playRecordItem = playRecordItem;
    }
}
