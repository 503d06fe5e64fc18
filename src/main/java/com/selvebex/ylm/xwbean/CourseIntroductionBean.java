/*
 * Describes a merchant in detail. The reply holds a stateCode and a list whose entries carry key,
 * name, feat, desc and sharePathLink, plus a list of images and a list of addresses. Each image is
 * wrapped one URL per ImgUrlsBean rather than kept as a plain string, and each address carries its
 * own contact and position data.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 商户详情
 */
public class CourseIntroductionBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String key;
        private String name;
        private String feat;
        private String desc;
        private String sharePathLink;
        /**
         * Reading the URLs means mapping over this list with getImgUrl.
         */
        private List<ImgUrlsBean> imgUrls;
        /**
         * One merchant can have several addresses, each with its own distance and coordinates.
         */
        private List<AddressesBean> addresses;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getFeat() {
            return feat;
        }

        public String getDesc() {
            return desc;
        }

        public String getSharePathLink() {
            return sharePathLink;
        }

        public List<ImgUrlsBean> getImgUrls() {
            return imgUrls;
        }

        public List<AddressesBean> getAddresses() {
            return addresses;
        }

        public static class ImgUrlsBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }

        public static class AddressesBean {
            private String address;
            private String county;
            private String circle;
            private String distance;
            private String mobile;
            /**
             * lat and lng are Strings, so they must be parsed before any numeric use, and a null
             * means no position.
             */
            private String lat;
            private String lng;

            public String getAddress() {
                return address;
            }

            public String getCounty() {
                return county;
            }

            public String getCircle() {
                return circle;
            }

            public String getDistance() {
                return distance;
            }

            public String getMobile() {
                return mobile;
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
