/*
 * Reply with a state code, a message and a list of release entries. Each entry holds version,
 * remark and path strings.
 */
package com.selvebex.ylm.updateapp;

import java.util.List;

/**
 * 版本检查的返回：最新版本的版本名、更新说明和 apk 的下载地址
 */
public class UpdateInfo {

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
        private String version;
        private String remark;
        /**
         * All three fields are strings, so comparing versions means parsing version first.
         */
        private String path;

        public String getVersion() {
            return version;
        }

        public String getRemark() {
            return remark;
        }

        public String getPath() {
            return path;
        }
    }
}
