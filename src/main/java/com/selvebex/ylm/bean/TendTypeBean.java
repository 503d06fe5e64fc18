/*
 * Holds a state code and a list of name and key pairs taken from paramName and paramKey, all
 * read-only.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 场馆类型
 */
public class TendTypeBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String paramName;
        private String paramKey;

        public String getParamName() {
            return paramName;
        }

        public String getParamKey() {
            return paramKey;
        }
    }
}
