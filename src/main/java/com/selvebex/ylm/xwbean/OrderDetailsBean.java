/*
 * One order's details. The reply's list holds order entries with key, code, date, price, state,
 * payment type, signJson and the order items. Compared with AllOrdersBean's orders, it adds
 * orderCode, orderDate and orderPrice.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsBean {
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
        private String orderCode;
        private String orderDate;
        /**
         * orderPrice is a String, so any sum or comparison must parse it first.
         */
        private String orderPrice;
        private String orderState;
        private String payType;
        private String signJson;
        /**
         * Its item class adds nothing to AllOrdersBean's item class, so it inherits Serializable
         * and all nine item fields.
         */
        private List<OrderDataBean> orderData;

        public String getOrderKey() {
            return orderKey;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrderPrice() {
            return orderPrice;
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

        /** The same fields as an order's data in the order lists. */
        public static class OrderDataBean extends AllOrdersBean.DataListBean.OrderDataBean {
        }
    }
}
