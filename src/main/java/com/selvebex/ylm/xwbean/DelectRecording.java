/*
 * Reply of two Strings, stateCode and msg, each null when not filled.
 */
package com.selvebex.ylm.xwbean;

/**
 * 删除录音的返回
 */
public class DelectRecording {
    private String stateCode;
    private String msg;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
