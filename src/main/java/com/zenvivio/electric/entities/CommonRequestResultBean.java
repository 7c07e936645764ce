package com.zenvivio.electric.entities;

/**
 * The plain answer of most requests: status 1 is success, otherwise error says why.
 */
public class CommonRequestResultBean {

    private int status;
    private String error;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
