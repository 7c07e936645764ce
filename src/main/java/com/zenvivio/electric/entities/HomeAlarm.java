package com.zenvivio.electric.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the alarm list (iot/alarm/list, paged): the health reminders made from readings
 * outside their normal range, newest first.
 */
public class HomeAlarm {

    private int status;
    private String error;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        // 项目名称, e.g. 心率
        private String name;
        private String paramVal;
        @SerializedName("paramUnit")
        private String unit;
        // 提醒内容 (the wire key is spelled alaram, as in the health data)
        @SerializedName("alaram")
        private String alarm;
        private long createTim;

        public String getName() {
            return name;
        }

        public String getParamVal() {
            return paramVal;
        }

        public String getUnit() {
            return unit;
        }

        public String getAlarm() {
            return alarm;
        }

        public long getCreateTim() {
            return createTim;
        }
    }
}
