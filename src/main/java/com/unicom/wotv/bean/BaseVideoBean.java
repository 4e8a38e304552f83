/*
 * Holds the id, name and description common to video details, for Gson to fill from a reply. The
 * protected fields can be read directly by subclasses and by classes in the same package.
 */
package com.unicom.wotv.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Id, name and description that every video detail shares.
 */
public class BaseVideoBean {
    @SerializedName("contentId")
    protected String contentId;
    @SerializedName("contentName")
    protected String contentName;
    @SerializedName("description")
    protected String description;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
