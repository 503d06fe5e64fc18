/*
 * A recording list reply: a stateCode and entries with key, title, audioName, image URL and three
 * further String fields.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 小主播录音列表
 */
public class LeMengAnchorBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        /**
         * AnchorPersonalBean's entries, by contrast, carry no key.
         */
        private String key;
        private String title;
        private String audioName;
        /**
         * evalNum, thumbNum and views are Strings, so using them as numbers needs parsing such as
         * Integer.parseInt, which throws on null or non-numeric text.
         */
        private String evalNum;
        private String thumbNum;
        private String views;
        private String imgUrl;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getAudioName() {
            return audioName;
        }

        public String getEvalNum() {
            return evalNum;
        }

        public String getThumbNum() {
            return thumbNum;
        }

        public String getViews() {
            return views;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
