/*
 * Only two String fields, stateCode and msg, each null when not filled.
 */
package com.selvebex.ylm.xwbean;

/**
 * 发表评论的返回
 */
public class AddComment {
    private String stateCode;
    private String msg;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
