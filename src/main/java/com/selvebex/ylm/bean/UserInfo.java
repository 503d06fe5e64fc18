/*
 * Mutable holder for one user's profile values: mostly strings, plus regiMb as an Integer. Every
 * field has a plain getter and setter that store and return the value unchanged, with no
 * validation or defaults, so unset fields read as null.
 */
package com.selvebex.ylm.bean;

public class UserInfo {


    /** 用户主键 */
    private String key;

    /** 注册号 */
    private String regiNumber;

    /** 昵称 */
    private String regiNice;

    /** 手机号 */
    private String regiMobile;

    /** 微信号 */
    private String regiWx;

    /** 性别 */
    private String regiSex;

    /** 育轮币数量 */
    private Integer regiMb;

    /** 宝宝年龄 */
    private String regiAge;

    /** 宝宝生日 */
    private String babyBirthday;
    /** 图片地址 */
    private String imgUrl;

    /**
     * Unlike the fields above it has no description; like them it stays null until setShareCode is
     * called.
     */
    private String shareCode;

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getRegiWx() {
        return regiWx;
    }

    public void setRegiWx(String regiWx) {
        this.regiWx = regiWx;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Age is kept as its own string and is not derived from babyBirthday, so the two can disagree
     * unless the caller sets both.
     */
    public String getRegiAge() {
        return regiAge;
    }

    public void setRegiAge(String regiAge) {
        this.regiAge = regiAge;
    }

    /**
     * Returns an Integer that is null until set; unboxing it into an int, as in regiMb + 1, then
     * throws NullPointerException.
     */
    public Integer getRegiMb() {
        return regiMb;
    }

    public void setRegiMb(Integer regiMb) {
        this.regiMb = regiMb;
    }

    public String getRegiMobile() {
        return regiMobile;
    }

    public void setRegiMobile(String regiMobile) {
        this.regiMobile = regiMobile;
    }

    public String getRegiNice() {
        return regiNice;
    }

    public void setRegiNice(String regiNice) {
        this.regiNice = regiNice;
    }

    public String getRegiNumber() {
        return regiNumber;
    }

    public void setRegiNumber(String regiNumber) {
        this.regiNumber = regiNumber;
    }

    public String getRegiSex() {
        return regiSex;
    }

    public void setRegiSex(String regiSex) {
        this.regiSex = regiSex;
    }
}
