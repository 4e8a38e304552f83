/*
 * Result of a sport authorization lookup: a per-user link, a channel image string, a status and
 * message, and a list of SopcastChannelHuaWei channels. Only data has an initial value; the four
 * strings start null. Status is a String, so checks against it must use equals.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;
import java.util.ArrayList;

public class SportAuth implements Serializable {

    /**
     * 此用户授权链接
     */
    private String h5Url;
    /**
     * 体育直播频道图列表
     */
    private String sportChannelImg;
    /**
     * 状态
     */
    private String status;
    /**
     * Starts as an empty list, so getData returns a list rather than null. That holds until
     * setData, or a deserializer writing the field, replaces it, possibly with null.
     */
    private ArrayList<SopcastChannelHuaWei> data = new ArrayList<>();
    /**
     * 返回信息
     */
    private String message;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public ArrayList<SopcastChannelHuaWei> getData() {
        return data;
    }

    public void setData(ArrayList<SopcastChannelHuaWei> data) {
        this.data = data;
    }

    public String getSportChannelImg() {
        return sportChannelImg;
    }

    public void setSportChannelImg(String sportChannelImg) {
        this.sportChannelImg = sportChannelImg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
