/*
 * Adds a total count and a list of tagged videos to the BaseBean fields; total is never checked
 * against the list size.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class TagVideoData extends BaseBean {

    private int total;
    private List<TagVideo> content;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<TagVideo> getContent() {
        return content;
    }

    public void setContent(List<TagVideo> content) {
        this.content = content;
    }
}
