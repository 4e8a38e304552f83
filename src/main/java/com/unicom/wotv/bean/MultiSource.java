/*
 * Plain holder pairing a source's display name with its link; both stay null until their setters
 * are called.
 */
package com.unicom.wotv.bean;

/**
 * A named alternative source of a live program.
 */
public class MultiSource {

    private String sourceName;
    private String sourceLink;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }
}
