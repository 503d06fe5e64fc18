/*
 * A stateCode plus a list of entries. Each entry pairs an orderId with the same privateKey and
 * timestamp fields that AliPaySecond holds.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 下单（支付宝）的返回
 */
public class AliPayKeyBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String privateKey;
        /**
         * An int, unlike the String fields around it, so it reads as 0 rather than null when
         * unset.
         */
        private int mbNum;
        private String orderId;
        private String timestamp;

        public String getPrivateKey() {
            return privateKey;
        }

        public int getMbNum() {
            return mbNum;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
