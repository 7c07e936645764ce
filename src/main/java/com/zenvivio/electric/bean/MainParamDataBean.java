/*
 * Same response as HomeParameterBean, but data maps to the Serializable ItemParamDataBean, the
 * shape also used by the locally kept PARAM_ORDER list.
 */
package com.zenvivio.electric.bean;

import java.util.List;

/**
 * Response of iot/data-node/curr-data/get as read by the legacy home tab.
 */
public class MainParamDataBean {

    private int status;
    private String error;
    private AlarmTipBean alarmTip;
    private List<ItemParamDataBean> data;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public AlarmTipBean getAlarmTip() {
        return alarmTip;
    }

    public List<ItemParamDataBean> getData() {
        return data;
    }
}
