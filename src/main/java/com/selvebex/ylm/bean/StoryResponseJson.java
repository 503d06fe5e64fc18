/*
 * Reply with a state code, a message and an ArrayList of story class entries, each a className and
 * a classKey. The getter returns the concrete ArrayList type.
 */
package com.selvebex.ylm.bean;

import java.util.ArrayList;

/**
 * 故事分类
 */
public class StoryResponseJson {
    private String stateCode;
    private String msg;
    private ArrayList<storyInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<storyInfo> getDataList() {
        return dataList;
    }

    public static class storyInfo {
        private String className;
        private String classKey;

        public String getClassName() {
            return className;
        }

        public String getClassKey() {
            return classKey;
        }
    }
}
