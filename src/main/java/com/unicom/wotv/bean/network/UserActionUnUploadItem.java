package com.unicom.wotv.bean.network;

/**
 * Id of a user action the server did not take (UserActionUploadData).
 */
public class UserActionUnUploadItem {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
