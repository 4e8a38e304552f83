/*
 * One remote-control message: a command string and its parameters. The parameters are read from
 * the JSON key parameters into a RemoteControlItemData. Both fields stay null when their keys are
 * absent, so callers check before use.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

public class RemoteControlData {
    /**
     * The annotation repeats the field name, so renaming this field still keeps the key command.
     */
    @SerializedName("command")
    private String command;
    @SerializedName("parameters")
    private RemoteControlItemData remoteControlItemData;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public RemoteControlItemData getRemoteControlItemData() {
        return remoteControlItemData;
    }

    public void setRemoteControlItemData(RemoteControlItemData remoteControlItemData) {
        this.remoteControlItemData = remoteControlItemData;
    }
}
