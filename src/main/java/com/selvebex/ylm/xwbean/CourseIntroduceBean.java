/*
 * A merchant list reply: a stateCode and merchant entries carrying key, name, feat, address,
 * distance and two image URLs. Every field is a String with a getter only.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 商户列表
 */
public class CourseIntroduceBean {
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
        private String address;
        /**
         * A String here, while TendDepositBean's merchant distance is a double, so code handling
         * both must convert.
         */
        private String distance;
        private String imgUrl;
        /**
         * A second image URL kept apart from imgUrl.
         */
        private String imgUrlZip;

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

        public String getDistance() {
            return distance;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgUrlZip() {
            return imgUrlZip;
        }
    }
}
