/*
 * Maps one collected channel to a row of the xUtils table tvStationCollection. Every field has a
 * column through its @Column annotation, and channelId is the primary key. Code that reads or
 * writes rows works through these getters and setters, and the table has no logic of its own.
 */
package com.unicom.wotv.bean.network;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A channel the user collected, kept in the local database (one row per channel, keyed by
 * channelId). source, actionTime and commit are local bookkeeping.
 */
@Table(name = "tvStationCollection")
public class TvStationCollection {

    /**
     * autoGen = false means the database does not create this key, so channelId must be set before
     * a row is saved; two objects with the same channelId share one key.
     */
    @Column(name = "channelId", isId = true, autoGen = false)
    private String channelId;
    @Column(name = "channelName")
    private String channelName;
    @Column(name = "logoUrl")
    private String logoUrl;
    @Column(name = "typeId")
    private String typeId;
    @Column(name = "source")
    private String source;
    @Column(name = "actionTime")
    private String actionTime;
    /**
     * The column name differs from the field name, so queries must use "isCommit" and not
     * "commit"; a row that is never set is stored as false.
     */
    @Column(name = "isCommit")
    private boolean commit;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public boolean isCommit() {
        return commit;
    }

    public void setCommit(boolean commit) {
        this.commit = commit;
    }
}
