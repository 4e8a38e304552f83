/*
 * Adds two lists to the BaseBean fields, the subjects in datas and the channel entries in top;
 * each stays null until set, independent of the other.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class SportSubjectData extends BaseBean {

    private List<SportSubject> datas;
    private List<SportChannelData> top;

    public List<SportSubject> getDatas() {
        return datas;
    }

    public void setDatas(List<SportSubject> datas) {
        this.datas = datas;
    }

    public List<SportChannelData> getTop() {
        return top;
    }

    public void setTop(List<SportChannelData> top) {
        this.top = top;
    }
}
