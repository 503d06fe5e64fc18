/*
 * Minimal reply that carries only a state code string.
 */
package com.selvebex.ylm.bean;

/**
 * 发表评论的返回
 */
public class CommentRespone {
    private String stateCode;

    public String getStateCode() {
        return stateCode;
    }
}
