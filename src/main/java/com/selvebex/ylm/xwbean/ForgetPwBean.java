/*
 * Reply of stateCode and msg, both Strings and null when absent.
 */
package com.selvebex.ylm.xwbean;

/**
 * 重置密码的返回
 */
public class ForgetPwBean {
    private String stateCode;
    private String msg;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
