/*
 * Gson target for the profile answer: a status and one InfoBean whose field names mirror the JSON
 * keys exactly.
 */
package com.zenvivio.electric.bean;

/**
 * Response of user/oauth/info/get: the user's profile. Note the province comes back as prov.
 */
public class MineUserInfoBean {

    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String iconUrl;
        private String name;
        private String phone;
        /**
         * Kept as a String, so whatever text the server sends is passed through without
         * conversion.
         */
        private String sex;
        private String address;
        private String idCards;
        /**
         * Renaming this field to province would leave it null, because Gson looks up the JSON key
         * by field name.
         */
        private String prov;
        private String city;
        private String county;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public String getAddress() {
            return address;
        }

        public String getIdCards() {
            return idCards;
        }

        public String getProv() {
            return prov;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }
    }
}
