/*
 * Holds only a list of entries, each with a className; unlike the other replies it has no state
 * code.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 分类列表
 */
public class StadiumAreaJson {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String className;

        public String getClassName() {
            return className;
        }
    }
}
