/*
 * Plain reply with a state code and a message string, both read-only.
 */
package com.selvebex.ylm.bean;

/**
 * 删除消息 / 提交评价的返回
 */
public class MessageDeleteResponseJson {
    private String stateCode;
    private String msg;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
