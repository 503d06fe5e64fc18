/*
 * Models an order list reply: a stateCode and a list of orders. Each order holds its key, state,
 * payment type, a signJson string and a list of order items. Only the item class implements
 * Serializable, so items can go where Serializable is required while the order wrapper cannot.
 * Unset fields read as null.
 */
package com.selvebex.ylm.xwbean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 */
public class AllOrdersBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String orderKey;
        private String orderState;
        private String payType;
        /**
         * Kept as a raw String; its parsed forms are AliPaySecond and WxPaySecond.
         */
        private String signJson;
        /**
         * Null when unset, and an empty list is also possible, so index 0 is not guaranteed to
         * exist.
         */
        private List<OrderDataBean> orderData;

        public String getOrderKey() {
            return orderKey;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getPayType() {
            return payType;
        }

        public String getSignJson() {
            return signJson;
        }

        public List<OrderDataBean> getOrderData() {
            return orderData;
        }

        /**
         * OrderDetailsBean's item class extends this one, so a field added here appears there too,
         * and both are Serializable.
         */
        public static class OrderDataBean implements Serializable {
            private String title;
            private String imgUrl;
            private String price;
            private String address;
            private String desc;
            private String startTime;
            private String endTime;
            private String projectType;
            private String projectKey;

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getAddress() {
                return address;
            }

            public String getDesc() {
                return desc;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getProjectType() {
                return projectType;
            }

            public String getProjectKey() {
                return projectKey;
            }
        }
    }
}
