/*
 * Reply with a state code and a list of venue entries. Each entry holds a name, a description and
 * a share link, plus two nested lists: addresses with location data and images with one URL each.
 * Every leaf value is a string.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 场馆详情
 */
public class StadiumDetailResponJson {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String name;
        private String desc;
        private String sharePathLink;
        /**
         * addresses is a list, so one venue can have several locations, each with its own
         * coordinates.
         */
        private List<AddressInfo> addresses;
        private List<ImageInfo> imgUrls;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getSharePathLink() {
            return sharePathLink;
        }

        public List<AddressInfo> getAddresses() {
            return addresses;
        }

        public List<ImageInfo> getImgUrls() {
            return imgUrls;
        }

        public static class AddressInfo {
            private String address;
            private String county;
            private String circle;
            /**
             * distance is text, so ordering venues by it needs parsing.
             */
            private String distance;
            /**
             * lat and lng are strings, so map code must parse them to numbers.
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

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }

        /**
         * ImageInfo wraps a single URL, so imgUrls is a list of one-field objects rather than
         * plain strings.
         */
        public static class ImageInfo {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
