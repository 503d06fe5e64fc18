/*
 * A comment list reply: a stateCode and a list of comments, each with regiNice, content, time and
 * userImgUrl, all Strings.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 评论列表
 */
public class AnchorComment {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String regiNice;
        private String content;
        /**
         * The time stays a String as received; nothing here parses or orders it.
         */
        private String time;
        private String userImgUrl;

        public String getRegiNice() {
            return regiNice;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getUserImgUrl() {
            return userImgUrl;
        }
    }
}
