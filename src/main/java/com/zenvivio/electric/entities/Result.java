package com.zenvivio.electric.entities;

/**
 * Answer of user/passwd/update/telcode/by (Retrofit): info is the message shown to the user.
 */
public class Result {

    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
