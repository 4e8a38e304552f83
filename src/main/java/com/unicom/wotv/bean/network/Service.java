/*
 * Holds a name, an icon and a url for one entry as plain strings, each null until set and returned
 * unchanged by its getter.
 */
package com.unicom.wotv.bean.network;

/**
 * One entry of the personal service page (MyServiceResponse).
 */
public class Service {

    private String name;
    private String icon;
    /**
     * Stored as given; nothing here checks that it is a well-formed address.
     */
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
