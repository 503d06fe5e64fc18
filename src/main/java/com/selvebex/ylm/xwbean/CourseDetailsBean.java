/*
 * Holds a stateCode and a list of course detail entries with name, feat, desc, imgUrl and
 * sharePathLink, all Strings.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 课程详情
 */
public class CourseDetailsBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * Entries arrive in a list even for details, so the list may be null or empty, and index 0 is
     * not guaranteed to exist.
     */
    public static class DataListBean {
        private String name;
        private String feat;
        private String desc;
        private String imgUrl;
        private String sharePathLink;

        public String getName() {
            return name;
        }

        public String getFeat() {
            return feat;
        }

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSharePathLink() {
            return sharePathLink;
        }
    }
}
