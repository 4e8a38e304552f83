/*
 * Plain data holder for one guide entry: all six fields are strings with a getter and setter each,
 * and nothing here checks them.
 */
package com.unicom.wotv.bean.network;

/**
 * One program of a channel guide; times are "yyyy-MM-dd HH:mm:ss".
 */
public class TVChannelProgramItem {

    private String id;
    private String eventName;
    private String description;
    /**
     * Kept as text, so a duration or any date arithmetic needs parsing first; if both values
     * follow the zero-padded yyyy-MM-dd HH:mm:ss form, plain string comparison already orders them
     * by time.
     */
    private String startTime;
    private String endTime;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
