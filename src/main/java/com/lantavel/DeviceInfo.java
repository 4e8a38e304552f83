/*
 * Holds one controllable device as parsed from the service's XML. It keeps the device's id, name,
 * type code, on/off state and room id as strings, a map of extra cid-to-value readings, and two
 * drawable ids that the activity fills in for the normal and lit looks.
 */
package com.lantavel;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    /**
     * The activity's grid click flips a device by comparing against STATE_OFF: "0" becomes
     * STATE_ON, and any other state value becomes STATE_OFF on the first click.
     */
    public static String STATE_ON = "1";
    public static String STATE_OFF = "0";

    /**
     * The activity's background switch uses the literals "-8" and "37", which match CODE_NEG_8 and
     * CODE_37; every other type, including "8", gets the generic look.
     */
    public static String CODE_8 = "8";
    public static String CODE_NEG_8 = "-8";
    public static String CODE_37 = "37";

    private String id;
    private int backgroundRes;
    private int litBackgroundRes;
    private String name;
    private String type;
    // 开关状态
    private String state;
    // 房间id
    private String roomId;
    // 属性集合
    private Map<String, String> attributes = new HashMap<String, String>();

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public int getLitBackgroundRes() {
        return litBackgroundRes;
    }

    public void setLitBackgroundRes(int litBackgroundRes) {
        this.litBackgroundRes = litBackgroundRes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the live map, not a copy; the parser fills it through this getter with one entry per
     * child node.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
