/*
 * Carries only a play link string, which is null until set and returned unchanged.
 */
package com.unicom.wotv.bean.network;

public class SopcastTVServiceinfo {

    private String playLink;

    public String getPlayLink() {
        return playLink;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }
}
