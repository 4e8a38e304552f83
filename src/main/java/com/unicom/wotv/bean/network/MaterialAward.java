package com.unicom.wotv.bean.network;

/**
 * A material (non-flow) award; url is its picture.
 */
public class MaterialAward {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
