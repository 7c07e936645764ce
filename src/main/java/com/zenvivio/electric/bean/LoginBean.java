package com.zenvivio.electric.bean;

/**
 * Response of user/info/update: status 1 is success, otherwise error says why.
 */
public class LoginBean {

    private int status;
    private String error;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
