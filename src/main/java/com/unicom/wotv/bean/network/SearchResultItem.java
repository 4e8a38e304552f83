package com.unicom.wotv.bean.network;

/**
 * A search hit: a video with its display name.
 */
public class SearchResultItem extends TVVideo {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
