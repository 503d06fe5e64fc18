/*
 * Reply to the daily sign-in, holding a state code, a message and a list of entries with two
 * integer counts.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 每日签到领取育轮币
 */
public class EarnMengResponeJson {
    private String stateCode;
    private String msg;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        /**
         * Unlike most fields in these classes, regiMb and mbNum are ints, so they read as 0 when
         * never set.
         */
        private int regiMb;
        private int mbNum;

        public int getRegiMb() {
            return regiMb;
        }

        public int getMbNum() {
            return mbNum;
        }
    }
}
