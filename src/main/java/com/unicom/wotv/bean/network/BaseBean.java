package com.unicom.wotv.bean.network;

import java.io.Serializable;

/**
 * Common part of the server replies: status "0" means success, message explains any other status.
 * Serializable because Serializable beans such as InitMessageData extend it.
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a string: Gson turns a JSON number 0 into "0" as well.
     */
    private String status;

    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
