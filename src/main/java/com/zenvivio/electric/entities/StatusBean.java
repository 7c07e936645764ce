package com.zenvivio.electric.entities;

/**
 * Answer of user/reg/telcode/get and user/reg/telcode/by (Retrofit).
 */
public class StatusBean {

    private int status;
    private String error;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
