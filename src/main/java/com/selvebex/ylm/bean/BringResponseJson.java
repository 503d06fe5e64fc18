/*
 * Reply with a state code and a list of entries. Each entry carries an image URL, an infoType, a
 * key, a title, a price and a description, all kept as strings.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 首页轮播 / 推荐
 */
public class BringResponseJson {
    private String stateCode;
    private List<BringInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<BringInfo> getDataList() {
        return dataList;
    }

    public static class BringInfo {
        private String imgUrl;
        /**
         * infoType is text, so any branching on the kind of entry compares strings.
         */
        private String infoType;
        private String key;
        private String title;
        /**
         * price is text, so any arithmetic needs the caller to parse it first.
         */
        private String price;
        private String desc;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getInfoType() {
            return infoType;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }
    }
}
