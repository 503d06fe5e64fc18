/*
 * A refund list reply: a stateCode and entries that each tie an orderKey and a quitKey to a
 * quitState and the refunded items. DrawBackFlowBean reuses the item class below by extending it.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 退款订单列表
 */
public class OrderDrawBackBean {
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
        /**
         * A refund entry carries both this key and the orderKey.
         */
        private String quitKey;
        /**
         * A String compared as text; null when absent.
         */
        private String quitState;
        private List<QuitDataBean> quitData;

        public String getOrderKey() {
            return orderKey;
        }

        public String getQuitKey() {
            return quitKey;
        }

        public String getQuitState() {
            return quitState;
        }

        public List<QuitDataBean> getQuitData() {
            return quitData;
        }

        /**
         * Has the first seven fields of AllOrdersBean's item class but no projectType or
         * projectKey. Unlike that class, it does not implement Serializable, so the two are not
         * interchangeable.
         */
        public static class QuitDataBean {
            private String title;
            private String imgUrl;
            private String price;
            private String address;
            private String desc;
            private String startTime;
            private String endTime;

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
        }
    }
}
