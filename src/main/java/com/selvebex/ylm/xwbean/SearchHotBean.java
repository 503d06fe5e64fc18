/*
 * A stateCode and a list of entries whose single field, searchVal, holds one String each. The list
 * may be null when unset.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 热门搜索
 */
public class SearchHotBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String searchVal;

        public String getSearchVal() {
            return searchVal;
        }
    }
}
