/*
 * Reply holding a state code and a list of DetailsMengInfo entries, with no setters.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 育轮币明细
 */
public class DetailsMengResponJson {
    private String stateCode;
    private List<DetailsMengInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DetailsMengInfo> getDataList() {
        return dataList;
    }
}
