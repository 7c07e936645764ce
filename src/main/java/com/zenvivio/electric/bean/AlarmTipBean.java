package com.zenvivio.electric.bean;

import java.util.List;

/**
 * The alarmTip of iot/data-node/curr-data/get: an overall advice text and the values it rests on.
 */
public class AlarmTipBean {

    private String alarm;
    private List<ValListBean> valList;

    public String getAlarm() {
        return alarm;
    }

    public List<ValListBean> getValList() {
        return valList;
    }

    public static class ValListBean {
        private String name;
        private String values;
        private String unit;

        public String getName() {
            return name;
        }

        public String getValues() {
            return values;
        }

        public String getUnit() {
            return unit;
        }
    }
}
