package com.zenvivio.electric.bean;

/**
 * Response of the shop's user/login/by-appkey: the O2O token, distinct from the user token.
 */
public class O2OInfoBean {

    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
