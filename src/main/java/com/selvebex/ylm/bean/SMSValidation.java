/*
 * Two-field reply: a state code and a message, both read-only strings.
 */
package com.selvebex.ylm.bean;

/**
 * 发送短信验证码的返回
 */
public class SMSValidation {
    private String stateCode;
    private String msg;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
