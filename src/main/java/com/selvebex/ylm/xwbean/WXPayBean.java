/*
 * A stateCode and a list of entries carrying the WeChat Pay parameters appid, partnerid, prepayid,
 * noncestr, timestamp and sign, plus an int mbNum.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 下单（微信）的返回
 */
public class WXPayBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        /**
         * mbNum is the only int, so it reads as 0 when unset, while the other fields read as null.
         */
        private int mbNum;
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * WxPaySecond has these same six String fields, without mbNum.
         */
        private String sign;

        public int getMbNum() {
            return mbNum;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
