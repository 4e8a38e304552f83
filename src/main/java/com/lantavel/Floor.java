/*
 * Groups rooms under one floor: the id and name come from an F element, and the room list is
 * filled by matching each room's floor id against this id.
 */
package com.lantavel;

import java.util.ArrayList;

public class Floor {
    private String id;
    // 楼层名
    private String name;
    private ArrayList<Room> rooms = new ArrayList<>();

    public ArrayList<Room> getRooms() {
        return rooms;
    }

    public void setRooms(ArrayList<Room> rooms) {
        this.rooms = rooms;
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
}
