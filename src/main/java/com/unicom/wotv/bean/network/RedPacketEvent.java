/*
 * One red-packet activity. It holds start and end times as raw strings, plus a name, unique id,
 * description and image read from snake_case keys. It also holds the user's prizes as
 * RedPacketPrize entries, a type, two result messages and a flag. Times are not parsed here, so
 * comparing startTime with endTime or with the current time is left to callers.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RedPacketEvent {
    /**
     * The initializer only restates the boolean default. Gson will still overwrite it if the
     * response has a flag key.
     */
    private boolean flag = false;
    /**活动开始时间**/
    private String startTime;
    /**
     * Like startTime, a plain string; no format is checked here.
     */
    private String endTime;
    /**
     * 活动名称
     */
    @SerializedName("event_name")
    private String eventName;
    /** 唯一id **/
    @SerializedName("event_id")
    private String eventId;
    /**
     * 活动说明
     */
    @SerializedName("event_declare")
    private String eventDeclare;
    /**
     * 活动大图
     */
    @SerializedName("event_img")
    private String eventImg;
    /**
     * 红包信息
     */
    private ArrayList<RedPacketPrize> myPrizes;
    /**
     * The keys no_prize and yes_prize are read into noPrizeTips and yesPrizeTips. These fields can
     * be renamed without touching the JSON, but the key strings must match the response exactly.
     */
    @SerializedName("no_prize")
    private String noPrizeTips;
    /**
     * No annotation, so Gson reads it from the key type. Being a String, it has to be compared
     * with equals, not ==.
     */
    private String type;
    @SerializedName("yes_prize")
    private String yesPrizeTips;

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

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventDeclare() {
        return eventDeclare;
    }

    public void setEventDeclare(String eventDeclare) {
        this.eventDeclare = eventDeclare;
    }

    public String getEventImg() {
        return eventImg;
    }

    public void setEventImg(String eventImg) {
        this.eventImg = eventImg;
    }

    public ArrayList<RedPacketPrize> getMyPrizes() {
        return myPrizes;
    }

    public void setMyPrizes(ArrayList<RedPacketPrize> myPrizes) {
        this.myPrizes = myPrizes;
    }

    public String getNoPrizeTips() {
        return noPrizeTips;
    }

    public void setNoPrizeTips(String noPrizeTips) {
        this.noPrizeTips = noPrizeTips;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYesPrizeTips() {
        return yesPrizeTips;
    }

    public void setYesPrizeTips(String yesPrizeTips) {
        this.yesPrizeTips = yesPrizeTips;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
