/*
 * Pairs an int code with a message string; result stays 0 and message null until set, and no code
 * here interprets either.
 */
package com.unicom.wotv.bean.network;

/**
 * Result of a set-top box command (RemoteControlData.parameters).
 */
public class RemoteControlItemData {

    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
