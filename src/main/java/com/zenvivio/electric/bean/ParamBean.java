/*
 * Built in code through its setters, one instance per reading. Its two field names are the keys of
 * the uploaded JSON object.
 */
package com.zenvivio.electric.bean;

/**
 * One reading uploaded by iot/data-node/curr-data/add, e.g. {"param":"HLF_HR","paramVal":"72"}.
 */
public class ParamBean {

    private String param;
    private String paramVal;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getParamVal() {
        return paramVal;
    }

    public void setParamVal(String paramVal) {
        this.paramVal = paramVal;
    }
}
