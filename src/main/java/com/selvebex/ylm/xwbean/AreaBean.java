/*
 * A two-level area tree: top entries hold an areaName and child areas, and each child has its own
 * areaName and areaLevel. Unlike most replies here, it has no stateCode.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 区域列表
 */
public class AreaBean {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String areaName;
        private List<AreaChildBean> areaChild;

        public String getAreaName() {
            return areaName;
        }

        public List<AreaChildBean> getAreaChild() {
            return areaChild;
        }

        public static class AreaChildBean {
            private String areaName;
            /**
             * areaLevel is a String, so comparing levels means comparing text.
             */
            private String areaLevel;

            public String getAreaName() {
                return areaName;
            }

            public String getAreaLevel() {
                return areaLevel;
            }
        }
    }
}
