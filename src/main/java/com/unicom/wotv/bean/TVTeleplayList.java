/*
 * Wraps a list of teleplays that starts empty; setTeleplays replaces the list reference.
 */
package com.unicom.wotv.bean;

import com.unicom.wotv.bean.network.TVTeleplay;

import java.util.ArrayList;

public class TVTeleplayList {
    private ArrayList<TVTeleplay> teleplays = new ArrayList<TVTeleplay>();

    public ArrayList<TVTeleplay> getTeleplays() {
        return teleplays;
    }

    public void setTeleplays(ArrayList<TVTeleplay> teleplays) {
        this.teleplays = teleplays;
    }
}
