/*
 * A BaseBean with two lists: top holds HotSpotVideo entries and subjects holds
 * HotSpotVideoSubjectItem groups; either is null until set.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class HotSpotVideoData extends BaseBean {

    private List<HotSpotVideo> top;
    private List<HotSpotVideoSubjectItem> subjects;

    public List<HotSpotVideo> getTop() {
        return top;
    }

    public void setTop(List<HotSpotVideo> top) {
        this.top = top;
    }

    public List<HotSpotVideoSubjectItem> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<HotSpotVideoSubjectItem> subjects) {
        this.subjects = subjects;
    }
}
