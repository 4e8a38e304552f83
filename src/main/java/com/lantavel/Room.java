/*
 * Describes one room parsed from an R element, together with the devices in it. The activity
 * attaches DeviceInfo objects by matching room ids, assigns the two icon ids by list position, and
 * flips the selected flag as the user picks rooms.
 */
package com.lantavel;

import java.util.ArrayList;

public class Room {
    private String id;
    private String floorId;
    private String name;
    /**
     * Kept as the raw attribute string from the XML; nothing here converts it to a boolean.
     */
    private String isPublic;


    /**
     * Filled with the same DeviceInfo objects held in the activity's device list, so a state
     * change made through a room shows up in the grid's list too.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<>();
    // 房间图标
    private int iconRes;
    private int selectedIconRes;
    private boolean selected = false;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public ArrayList<DeviceInfo> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<DeviceInfo> devices) {
        this.devices = devices;
    }
}
