/*
 * Reply with a state code and a list of teacher summaries. Each summary has two image URLs, a
 * name, a title, teacherLong and a key.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 专家列表
 */
public class PsychologyTeacherResponJson {
    private String stateCode;
    private List<PsychologyteacherInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<PsychologyteacherInfo> getDataList() {
        return dataList;
    }

    public static class PsychologyteacherInfo {
        /**
         * imgUrlZip is a second image URL beside imgUrl, so a list can pick either.
         */
        private String imgUrlZip;
        private String imgUrl;
        private String teacherName;
        private String teacherTitle;
        private String teacherLong;
        /**
         * key is the only field that tells one teacher apart from another.
         */
        private String key;

        public String getImgUrlZip() {
            return imgUrlZip;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherTitle() {
            return teacherTitle;
        }

        public String getTeacherLong() {
            return teacherLong;
        }

        public String getKey() {
            return key;
        }
    }
}
