/*
 * A stateCode and a list of filter entries, each holding name, type and val as Strings.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 托管筛选条件
 */
public class TendScreenBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String name;
        private String type;
        /**
         * val is text, so filter values are passed or compared as strings.
         */
        private String val;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getVal() {
            return val;
        }
    }
}
