/*
 * Reply of two Strings, stateCode and msg, null when not filled.
 */
package com.selvebex.ylm.xwbean;

/**
 * 发布录音的返回
 */
public class RecordingReleaseBean {
    private String stateCode;
    private String msg;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
