/*
 * Reply with a state code and a list of detail entries. Each holds a name, a file URL and
 * fileType, an image URL, feat, colleState, a share link and a description, all as strings.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 产品详情
 */
public class PsychologyClassResponseJson {
    private String stateCode;
    private List<PsychologyClassInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<PsychologyClassInfo> getDataList() {
        return dataList;
    }

    public static class PsychologyClassInfo {
        private String name;
        private String fileUrl;
        /**
         * fileType is text, so choosing how to open fileUrl means comparing strings.
         */
        private String fileType;
        private String imgUrl;
        private String feat;
        /**
         * colleState is a string, not a boolean, so its meaning rests on the text values the reply
         * uses.
         */
        private String colleState;
        private String sharePathLink;
        private String desc;

        public String getName() {
            return name;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileType() {
            return fileType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getFeat() {
            return feat;
        }

        public String getColleState() {
            return colleState;
        }

        public String getSharePathLink() {
            return sharePathLink;
        }

        public String getDesc() {
            return desc;
        }
    }
}
