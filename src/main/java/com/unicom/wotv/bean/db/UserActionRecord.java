/*
 * Describes an xUtils database row for one user action: the user and device details of that
 * moment, plus an upload flag. Each field maps to the column named in its @Column annotation, and
 * queries must use those names, not the Java names. isCommit starts false, so a record saved
 * without setCommit(true) is stored as not committed.
 */
package com.unicom.wotv.bean.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A user action waiting for upload, with the user and device details of the moment it happened.
 * UserActionDao queries by "id", "userId", "phoneNumber" and "isCommit".
 */
@Table(name = "user_action_record")
public class UserActionRecord {
    /**
     * Primary key of the table. The DAO also looks records up by this id.
     */
    @Column(isId = true, name = "id")
    private int id;

    /**
     * Defaults to false. A record built in code and saved without calling setCommit is therefore
     * stored uncommitted.
     */
    @Column(name = "isCommit")
    private boolean isCommit = false;

    /**
     * A plain int with no named values in this class; it is 0 until setDataType runs.
     */
    @Column(name = "dataType")
    private int dataType;

    @Column(name = "key")
    private String key;

    @Column(name = "userId")
    private String userId;

    @Column(name = "phoneNumber")
    private String phoneNumber;

    @Column(name = "userType")
    private String userType;

    @Column(name = "channelType")
    private String channelType;

    @Column(name = "netType")
    private String netType;

    @Column(name = "terminalId")
    private String terminalId;

    @Column(name = "versionName")
    private String versionName;

    @Column(name = "terminalType")
    private String terminalType;

    @Column(name = "operationos")
    private String operationos;

    /**
     * actionTime and timeLength are plain strings, so no date or number format is checked when
     * they are set or saved.
     */
    @Column(name = "actionTime")
    private String actionTime;

    @Column(name = "timeLength")
    private String timeLength;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The boolean bean pattern pairs isCommit() with setCommit(), while the field itself keeps the
     * is prefix.
     */
    public boolean isCommit() {
        return isCommit;
    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getOperationos() {
        return operationos;
    }

    public void setOperationos(String operationos) {
        this.operationos = operationos;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    @Override
    public String toString() {
        // Leaves out key, channelType, terminalId, versionName, terminalType and operationos, so
        // logged output never shows those six fields.
        return "UserActionRecord{" +
                "id=" + id +
                ", isCommit=" + isCommit +
                ", dataType=" + dataType +
                ", userId='" + userId + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", userType='" + userType + '\'' +
                ", netType='" + netType + '\'' +
                ", actionTime='" + actionTime + '\'' +
                ", timeLength='" + timeLength + '\'' +
                '}';
    }
}
