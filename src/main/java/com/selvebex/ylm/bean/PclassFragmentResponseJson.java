/*
 * Reply with a state code and a list of product entries. Each entry has a name, two price strings,
 * a view count, two image URLs, a key and one nested teacher object with a name and title. All
 * values are strings, and there are no setters.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 产品列表（心理课堂、文章、故事）
 */
public class PclassFragmentResponseJson {
    private String stateCode;
    private List<PclassFragmentInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<PclassFragmentInfo> getDataList() {
        return dataList;
    }

    public static class PclassFragmentInfo {
        private String name;
        private String price;
        /**
         * priceZK sits beside price as a second price string; neither is numeric.
         */
        private String priceZK;
        /**
         * views is a string, so counting or sorting needs parsing.
         */
        private String views;
        private String imgUrl;
        /**
         * imgUrlZip is a second image URL kept beside imgUrl, so a caller can pick either.
         */
        private String imgUrlZip;
        private String key;
        /**
         * teacher is a single object, not a list, and stays null if the reply never sets it.
         */
        private TeacherBean teacher;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceZK() {
            return priceZK;
        }

        public String getViews() {
            return views;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgUrlZip() {
            return imgUrlZip;
        }

        public String getKey() {
            return key;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public static class TeacherBean {
            private String teacherName;
            private String teacherTitle;

            public String getTeacherName() {
                return teacherName;
            }

            public String getTeacherTitle() {
                return teacherTitle;
            }
        }
    }
}
