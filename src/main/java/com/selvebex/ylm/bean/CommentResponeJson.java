/*
 * Reply with a state code and a list of comment entries whose fields are all strings. Each entry
 * has an avatar URL, regiNice, the comment content and time, and a second text and time pair in
 * rContent and rtime.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 评论列表
 */
public class CommentResponeJson {
    private String stateCode;
    private List<commentInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<commentInfo> getDataList() {
        return dataList;
    }

    /**
     * The lower-case class name is used as it stands wherever the list type is written.
     */
    public static class commentInfo {
        private String userImgUrl;
        private String regiNice;
        private String content;
        private String time;
        private String rContent;
        private String rtime;

        public String getUserImgUrl() {
            return userImgUrl;
        }

        public String getRegiNice() {
            return regiNice;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        /**
         * The getter keeps the lower-case r of the field, so rContent is read through getrContent.
         */
        public String getrContent() {
            return rContent;
        }

        public String getRtime() {
            return rtime;
        }
    }
}
