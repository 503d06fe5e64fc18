/*
 * Holds a state code and a list of menu entries, each a name and a description, all read-only
 * strings.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 首页分类菜单
 */
public class BringMenuResponseJson {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String menuName;
        private String menuDesc;

        public String getMenuName() {
            return menuName;
        }

        public String getMenuDesc() {
            return menuDesc;
        }
    }
}
