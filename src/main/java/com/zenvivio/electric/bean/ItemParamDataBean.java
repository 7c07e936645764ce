package com.zenvivio.electric.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One health item of iot/data-node/curr-data/get (legacy home tab), also kept locally as the
 * "PARAM_ORDER" list, where select marks the items shown on the home tab.
 */
public class ItemParamDataBean implements Serializable {

    private String name;
    private String icon;
    private String alaram;
    private Long createTim;
    private boolean select;
    private List<ParamsBean> params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAlaram() {
        return alaram;
    }

    public Long getCreateTim() {
        return createTim;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    /**
     * One measured value of an item, e.g. param HLF_SBP, paramName 收缩压, paramVal 120, paramUnit mmHg.
     */
    public static class ParamsBean implements Serializable {
        private String param;
        private String paramName;
        private String paramVal;
        private String paramUnit;
        private String dataSource;

        public String getParam() {
            return param;
        }

        public String getParamName() {
            return paramName;
        }

        public String getParamVal() {
            return paramVal;
        }

        public String getParamUnit() {
            return paramUnit;
        }

        public String getDataSource() {
            return dataSource;
        }
    }
}
