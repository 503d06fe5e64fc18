/*
 * Holds a stateCode, a msg and a list of image entries, each with key, imgUrl, infoType and state.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 首页图片
 */
public class MainActivityImageInfo {
    private String stateCode;
    private String msg;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String key;
        private String imgUrl;
        /**
         * infoType and state are both Strings, so any branching on them compares text, and a
         * missing value reads as null.
         */
        private String infoType;
        private String state;

        public String getKey() {
            return key;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getInfoType() {
            return infoType;
        }

        public String getState() {
            return state;
        }
    }
}
