package com.unicom.wotv.bean.network;

/**
 * Reply of the live-service token request; token goes with later live-service requests.
 */
public class SopcastUserToken {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
