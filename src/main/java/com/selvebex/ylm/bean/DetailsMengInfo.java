/*
 * Plain mutable holder for three string values, mbNum, source and collTime; each has one getter
 * and one setter with no checks, so any of them may stay null.
 */
package com.selvebex.ylm.bean;

public class DetailsMengInfo {
    private String mbNum;
    private String source;
    private String collTime;

    public String getMbNum() {
        return mbNum;
    }

    public void setMbNum(String mbNum) {
        this.mbNum = mbNum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCollTime() {
        return collTime;
    }

    public void setCollTime(String collTime) {
        this.collTime = collTime;
    }
}
