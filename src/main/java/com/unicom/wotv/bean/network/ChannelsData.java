/*
 * Wraps a list of SopcastServiceListItem channels. The list starts empty, and the setter swaps in
 * the caller's list rather than copying its items.
 */
package com.unicom.wotv.bean.network;

import java.util.ArrayList;

public class ChannelsData {
    ArrayList<SopcastServiceListItem> channels=new ArrayList<SopcastServiceListItem>();

    public ArrayList<SopcastServiceListItem> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<SopcastServiceListItem> channels) {
        this.channels = channels;
    }
}
