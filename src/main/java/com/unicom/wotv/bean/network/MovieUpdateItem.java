/*
 * Holds the image address and name of one updated title together with the names of its first and
 * second column.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;

/**
 * A newly updated title in the update notice.
 */
public class MovieUpdateItem implements Serializable {

    /**
     * Fixed version id for Java serialization; keeping it lets earlier serialized items be read as
     * long as fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String contentName;
    private String firstColumnName;
    private String secondColumnName;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getFirstColumnName() {
        return firstColumnName;
    }

    public void setFirstColumnName(String firstColumnName) {
        this.firstColumnName = firstColumnName;
    }

    public String getSecondColumnName() {
        return secondColumnName;
    }

    public void setSecondColumnName(String secondColumnName) {
        this.secondColumnName = secondColumnName;
    }
}
