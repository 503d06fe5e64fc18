/*
 * Groups merchants by area. The reply holds a stateCode and area entries, each with an areaName
 * and a merchant list. Each merchant carries key, name, feat, address, two image URLs, county,
 * circle, coordinates and a numeric distance.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 托管商户（按区域）
 */
public class TendDepositBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String areaName;
        private List<MerchantBean> merchant;

        public String getAreaName() {
            return areaName;
        }

        public List<MerchantBean> getMerchant() {
            return merchant;
        }

        public static class MerchantBean {
            private String key;
            private String name;
            private String feat;
            private String address;
            /**
             * A double, unlike the String distance in CourseIntroduceBean and
             * CourseIntroductionBean, so it can be compared or formatted directly. It reads as 0.0
             * when unset, which cannot be told apart from a true zero.
             */
            private double distance;
            private String imgUrl;
            private String imgUrlZip;
            private String county;
            private String circle;
            /**
             * lat and lng stay Strings even though distance is numeric, so they need parsing
             * before use as coordinates.
             */
            private String lat;
            private String lng;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getFeat() {
                return feat;
            }

            public String getAddress() {
                return address;
            }

            public double getDistance() {
                return distance;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getImgUrlZip() {
                return imgUrlZip;
            }

            public String getCounty() {
                return county;
            }

            public String getCircle() {
                return circle;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }
}
