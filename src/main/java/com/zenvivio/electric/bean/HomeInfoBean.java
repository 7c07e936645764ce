/*
 * Gson target for the home article list. The fields are filled from JSON keys of the same names
 * and exposed through getters only.
 */
package com.zenvivio.electric.bean;

import java.util.List;

/**
 * Response of img/admin/rich/text/list: the articles of the home tab.
 */
public class HomeInfoBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String note;
        private int readCount;
        // 文章的HTML内容
        private String detailContent;

        /**
         * Gson calls this no-argument constructor to create each article before setting its
         * fields.
         */
        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNote() {
            return note;
        }

        public int getReadCount() {
            return readCount;
        }

        public String getDetailContent() {
            return detailContent;
        }
    }
}
