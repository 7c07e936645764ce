/*
 * Response body type for getOrderSign, holding status, error, type and info. Setters return this
 * for chaining, except setInfo, which returns void and so has to end a chain.
 */
package com.zenvivio.electric.bean;

public class AliPay {

    private int status;
    private String error;
    private String type;
    private String info;

    public int getStatus() {
        return status;
    }

    public AliPay setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getError() {
        return error;
    }

    public AliPay setError(String error) {
        this.error = error;
        return this;
    }

    public String getType() {
        return type;
    }

    public AliPay setType(String type) {
        this.type = type;
        return this;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
