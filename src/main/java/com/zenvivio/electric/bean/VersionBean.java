/*
 * Gson target for the version check answer. Each field keeps its JSON key's name.
 */
package com.zenvivio.electric.bean;

/**
 * Response of records/app-ver/get: the newest Android build. currVersionCode is a number in a
 * string, isShow / isForce are 1 for yes.
 */
public class VersionBean {

    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Held as a String, so it must be parsed before it can be compared with an int version
         * code, e.g. "12" becomes 12.
         */
        private String currVersionCode;
        private String currVersion;
        private String note;
        /**
         * Both flags default to 0 when the key is absent, which reads as no, since only 1 means
         * yes.
         */
        private int isShow;
        private int isForce;
        private String updateUrl;

        public String getCurrVersionCode() {
            return currVersionCode;
        }

        public String getCurrVersion() {
            return currVersion;
        }

        public String getNote() {
            return note;
        }

        public int getIsShow() {
            return isShow;
        }

        public int getIsForce() {
            return isForce;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }
}
