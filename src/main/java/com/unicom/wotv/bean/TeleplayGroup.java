package com.unicom.wotv.bean;

import com.unicom.wotv.bean.network.TVTeleplay;

import java.util.ArrayList;

/**
 * One row of series in a list page: a TVTeleplayList whose series are also read as getItems().
 */
public class TeleplayGroup extends TVTeleplayList {

    public ArrayList<TVTeleplay> getItems() {
        return getTeleplays();
    }
}
