/*
 * Holds a list of MovieUpdateItem notices and a noticeKey string. The list starts empty and is
 * replaced, not copied, by its setter.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;
import java.util.ArrayList;

public class InitMessageAllUpdateMovie implements Serializable {
    /**
     * Kept at 1, so previously serialized copies stay readable.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<MovieUpdateItem> noticeDatas = new ArrayList<MovieUpdateItem>();
    private String noticeKey;

    public ArrayList<MovieUpdateItem> getNoticeDatas() {
        return noticeDatas;
    }

    public void setNoticeDatas(ArrayList<MovieUpdateItem> noticeDatas) {
        this.noticeDatas = noticeDatas;
    }

    public String getNoticeKey() {
        return noticeKey;
    }

    public void setNoticeKey(String noticeKey) {
        this.noticeKey = noticeKey;
    }
}
