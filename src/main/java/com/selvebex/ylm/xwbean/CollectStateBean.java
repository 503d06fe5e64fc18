/*
 * Its single field, stateCode, is the whole reply; it is null when absent.
 */
package com.selvebex.ylm.xwbean;

/**
 * 收藏 / 取消收藏的返回
 */
public class CollectStateBean {
    private String stateCode;

    public String getStateCode() {
        return stateCode;
    }
}
