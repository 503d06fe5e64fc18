/*
 * Holds only stateCode, a String that reads as null when absent.
 */
package com.selvebex.ylm.xwbean;

/**
 * 点赞的返回
 */
public class DianZanBean {
    private String stateCode;

    public String getStateCode() {
        return stateCode;
    }
}
