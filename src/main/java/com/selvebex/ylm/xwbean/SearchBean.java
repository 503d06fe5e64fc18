/*
 * Search results: a stateCode and entries with key, name and type, all Strings.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String key;
        private String name;
        /**
         * type is text, so telling what kind of result an entry is means comparing strings.
         */
        private String type;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
