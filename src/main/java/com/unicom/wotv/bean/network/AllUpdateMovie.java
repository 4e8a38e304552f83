/*
 * Holds a list of movie update items and a notice key string, read and replaced through plain
 * getters and setters.
 */
package com.unicom.wotv.bean.network;

import java.util.ArrayList;

public class AllUpdateMovie {

    /**
     * Starts as an empty list, so the getter returns a list unless a setter passes null.
     */
    private ArrayList<MovieUpdateItem> noticeDatas = new ArrayList<>();

    public ArrayList<MovieUpdateItem> getNoticeDatas() {
        return noticeDatas;
    }

    public void setNoticeDatas(ArrayList<MovieUpdateItem> noticeDatas) {
        this.noticeDatas = noticeDatas;
    }

    private String noticeKey;

    public String getNoticeKey() {
        return noticeKey;
    }
    public void setNoticeKey(String noticeKey) {
        this.noticeKey = noticeKey;
    }
}
