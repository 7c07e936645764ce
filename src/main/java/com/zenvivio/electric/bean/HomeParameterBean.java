/*
 * Gson target for the current health data answer. Each DataBean holds one item's display fields
 * and alarm state. Its params reuse ItemParamDataBean.ParamsBean, so this bean and the legacy
 * MainParamDataBean read each measured value in the same shape.
 */
package com.zenvivio.electric.bean;

import java.util.List;

/**
 * Response of iot/data-node/curr-data/get: the latest value of every health item, with its alarm
 * evaluation, and the overall alarmTip.
 */
public class HomeParameterBean {

    private int status;
    private String error;
    private AlarmTipBean alarmTip;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public AlarmTipBean getAlarmTip() {
        return alarmTip;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String icon;
        /**
         * Gson matches fields by name, so this spelling and alaram must stay as the JSON keys are
         * spelled. Renaming either would leave it at its default.
         */
        private long createTim;
        private String note;
        private String unit;
        // 0 正常, 其他为异常
        private int alarmState;
        /**
         * Kept apart from alarmState: alarmState is the numeric flag, while this String holds
         * whatever the server sends under alaram.
         */
        private String alaram;
        // "byone" shows params[0].paramVal, anything else shows value
        private String valueShowType;
        private String value;
        /**
         * Only the first entry is read when valueShowType is "byone". Other types can leave this
         * list empty or absent.
         */
        private List<ItemParamDataBean.ParamsBean> params;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public long getCreateTim() {
            return createTim;
        }

        public String getNote() {
            return note;
        }

        public String getUnit() {
            return unit;
        }

        public int getAlarmState() {
            return alarmState;
        }

        public String getAlaram() {
            return alaram;
        }

        public String getValueShowType() {
            return valueShowType;
        }

        public String getValue() {
            return value;
        }

        public List<ItemParamDataBean.ParamsBean> getParams() {
            return params;
        }
    }
}
