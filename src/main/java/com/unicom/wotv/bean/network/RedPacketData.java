/*
 * Holds a list of RedPacketEvent entries next to whatever BaseBean adds. The getter returns the
 * stored ArrayList itself, and the list is null until something sets it.
 */
package com.unicom.wotv.bean.network;

import java.util.ArrayList;

public class RedPacketData extends BaseBean {
    private ArrayList<RedPacketEvent> events;

    public ArrayList<RedPacketEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<RedPacketEvent> events) {
        this.events = events;
    }
}
