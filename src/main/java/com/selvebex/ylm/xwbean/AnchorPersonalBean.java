/*
 * Holds a stateCode and a list of recording entries, each with a title, audioName, file, image URL
 * and thumbState.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 小主播录音详情
 */
public class AnchorPersonalBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String title;
        private String audioName;
        private String file;
        private String imgUrl;
        /**
         * A String rather than a boolean, so any check on it compares text, and a missing value
         * reads as null.
         */
        private String thumbState;

        public String getTitle() {
            return title;
        }

        public String getAudioName() {
            return audioName;
        }

        public String getFile() {
            return file;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getThumbState() {
            return thumbState;
        }
    }
}
