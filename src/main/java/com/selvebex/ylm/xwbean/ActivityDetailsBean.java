/*
 * Holds a parsed activity-details response: a state code and a list of DataListBean items. Each
 * item carries text fields, times, an image URL and a list of PriceBean entries. Only getters
 * exist, so values come from reflective filling such as Gson's, which by default matches JSON keys
 * to these field names.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 活动详情
 */
public class ActivityDetailsBean {
    /**
     * A String, so it is compared as text, e.g. "200".equals(getStateCode()).
     */
    private String stateCode;
    /**
     * Can be null if the key is absent from the response.
     */
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String key;
        private String title;
        private String condition;
        private String desc;
        private String content;
        private String address;
        private String phone;
        private String sharePathLink;
        private String colleState;
        /**
         * Times, like prices below, are kept as strings, so any date handling or arithmetic needs
         * parsing by the caller.
         */
        private String startTime;
        private String endTime;
        private String imgUrl;
        private String proState;
        /**
         * Can be null or empty; each entry pairs a product key with its price fields.
         */
        private List<PriceBean> price;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getCondition() {
            return condition;
        }

        public String getDesc() {
            return desc;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getSharePathLink() {
            return sharePathLink;
        }

        public String getColleState() {
            return colleState;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getProState() {
            return proState;
        }

        public List<PriceBean> getPrice() {
            return price;
        }

        public static class PriceBean {
            private String productKey;
            private String productPrice;
            private String productZk;

            public String getProductKey() {
                return productKey;
            }

            public String getProductPrice() {
                return productPrice;
            }

            public String getProductZk() {
                return productZk;
            }
        }
    }
}
