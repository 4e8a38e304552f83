/*
 * Holds the same kind of guide entry as TVChannelProgramItem, but it carries channelId in place of
 * id and type, and programName in place of eventName. It has five string fields, each with a plain
 * getter and setter.
 */
package com.unicom.wotv.bean.network;

/**
 * One program of the channel guide list reply; times are "yyyy-MM-dd HH:mm:ss".
 */
public class TVChannelProgramItem2 {

    private String channelId;
    private String programName;
    private String description;
    /**
     * Held as text; for zero-padded yyyy-MM-dd HH:mm:ss values, string order matches time order,
     * so start and end times can be compared without parsing.
     */
    private String startTime;
    private String endTime;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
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
}
