package com.zenvivio.electric.entities;

/**
 * Answer of img/guide/info: the start image and how many seconds it stays.
 */
public class StartupBean {

    private int status;
    private InfoBean info;

    public int getStatus() {
        return status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String guideUrl;
        private int sleepTime;

        public String getGuideUrl() {
            return guideUrl;
        }

        public int getSleepTime() {
            return sleepTime;
        }
    }
}
