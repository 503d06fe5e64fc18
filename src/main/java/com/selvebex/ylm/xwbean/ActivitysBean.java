/*
 * Holds a reply made of a String stateCode and a list of activity entries, read through getters
 * only. With no setters or constructor arguments, any field not filled from outside reads as null.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 活动列表
 */
public class ActivitysBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One activity entry. All eight fields, price and times included, are Strings, so any
     * arithmetic or date handling needs parsing first.
     */
    public static class DataListBean {
        private String key;
        private String title;
        private String price;
        private String totalPeser;
        private String startTime;
        private String endTime;
        private String proState;
        private String imgUrl;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getTotalPeser() {
            return totalPeser;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getProState() {
            return proState;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
