/*
 * Reply holding only stateCode and msg as Strings, each null when absent.
 */
package com.selvebex.ylm.xwbean;

/**
 * 取消 / 删除订单的返回
 */
public class CancleOrderBean {
    private String stateCode;
    private String msg;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
