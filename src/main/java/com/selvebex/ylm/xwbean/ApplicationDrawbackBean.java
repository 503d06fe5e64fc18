/*
 * Reply with only two String fields, stateCode and msg, both null until filled.
 */
package com.selvebex.ylm.xwbean;

/**
 * 申请退款的返回
 */
public class ApplicationDrawbackBean {
    private String stateCode;
    private String msg;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
