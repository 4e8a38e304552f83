/*
 * Carries one user action with its context: who, which version, when, what operation and which
 * column or video. Ids and flags are ints and other values are Strings, and none of them is
 * checked or converted here. An int field that is never set reads 0, so 0 cannot be told apart
 * from unset.
 */
package com.unicom.wotv.bean.network;

/**
 * A user action sent to the server. tableName and tableId name the local row it came from.
 */
public class UserAction {

    /**
     * The action's own id; UserActionUnUploadItem returns this same kind of int id for actions the
     * server did not take.
     */
    private int id;
    private String tableName;
    private int tableId;
    private String mobile;
    private String version;
    /**
     * Kept as a String, so this class fixes no time format; the code that builds the action
     * chooses one.
     */
    private String action_time;
    private int important;
    /**
     * operate_id is an int code and operate_value is free text that goes with it; neither is
     * checked against a list here.
     */
    private int operate_id;
    private String operate_value;
    private String column_id;
    /**
     * video_id is a String and video_type an int; both stay at null and 0 for actions that involve
     * no video.
     */
    private String video_id;
    private int video_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public int getOperate_id() {
        return operate_id;
    }

    public void setOperate_id(int operate_id) {
        this.operate_id = operate_id;
    }

    public String getOperate_value() {
        return operate_value;
    }

    public void setOperate_value(String operate_value) {
        this.operate_value = operate_value;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }
}
