/*
 * Gson target for the agreement list. Only data is mapped, so any status or error in the answer is
 * dropped during parsing.
 */
package com.zenvivio.electric.bean;

import java.util.List;

/**
 * Response of img/admin/rich/text/type/list: the agreements, e.g. 《隐私政策》.
 */
public class ProtocolBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
