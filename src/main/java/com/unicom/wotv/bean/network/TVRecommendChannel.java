/*
 * Plain data holder for one recommended channel: all six fields are strings with a getter and
 * setter each, and each is null until set.
 */
package com.unicom.wotv.bean.network;

public class TVRecommendChannel {

    /**
     * channelId and typeId are strings, so ids keep any leading zeros and must be compared with
     * equals rather than ==.
     */
    private String channelId;
    private String typeId;
    private String name;
    private String logo;
    /**
     * Stored separately from logo; neither value is checked or derived from the other.
     */
    private String picture;
    private String current;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
