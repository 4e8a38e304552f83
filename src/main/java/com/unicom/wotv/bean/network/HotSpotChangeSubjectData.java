/*
 * A BaseBean whose content is an ArrayList of HotSpotVideo entries, declared as the concrete list
 * type.
 */
package com.unicom.wotv.bean.network;

import java.util.ArrayList;

public class HotSpotChangeSubjectData extends BaseBean {

    private ArrayList<HotSpotVideo> content;

    public ArrayList<HotSpotVideo> getContent() {
        return content;
    }

    public void setContent(ArrayList<HotSpotVideo> content) {
        this.content = content;
    }
}
