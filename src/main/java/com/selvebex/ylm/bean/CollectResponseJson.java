/*
 * Reply holding a state code, a message and a list of MyCollectinfo records, which are defined as
 * a top-level class rather than nested here.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 收藏列表 / 取消收藏 / 今日是否已签到的返回
 */
public class CollectResponseJson {
    private String stateCode;
    private String msg;
    private List<MyCollectinfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<MyCollectinfo> getDataList() {
        return dataList;
    }
}
