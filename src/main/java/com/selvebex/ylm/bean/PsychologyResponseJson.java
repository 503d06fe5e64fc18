/*
 * Reply with a state code and a list of teacher entries. Each entry has an image URL, a name, a
 * phone, a key, colleState, a title, teacherLong and teacherContent, all strings.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 专家详情 / 收藏操作的返回
 */
public class PsychologyResponseJson {
    private String stateCode;
    private List<PsychologyInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<PsychologyInfo> getDataList() {
        return dataList;
    }

    public static class PsychologyInfo {
        private String imgUrl;
        private String teacherName;
        private String phone;
        private String key;
        /**
         * colleState is text rather than a flag, so callers compare its value.
         */
        private String colleState;
        private String teacherTitle;
        private String teacherLong;
        private String teacherContent;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getPhone() {
            return phone;
        }

        public String getKey() {
            return key;
        }

        public String getColleState() {
            return colleState;
        }

        public String getTeacherTitle() {
            return teacherTitle;
        }

        public String getTeacherLong() {
            return teacherLong;
        }

        public String getTeacherContent() {
            return teacherContent;
        }
    }
}
