package com.unicom.wotv.bean.network;

import java.util.List;

/**
 * A page of videos. Column content comes in "content", the older movie list in "datas"; total is
 * the size of the whole list and currentTotal the size of this page.
 */
public class TVVideoDatas extends BaseBean {

    private int total;
    private int currentTotal;
    private TVVideo[] datas;
    private List<TVVideo> content;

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

    public TVVideo[] getDatas() {
        return datas;
    }

    public void setDatas(TVVideo[] datas) {
        this.datas = datas;
    }

    public List<TVVideo> getContent() {
        return content;
    }

    public void setContent(List<TVVideo> content) {
        this.content = content;
    }
}
