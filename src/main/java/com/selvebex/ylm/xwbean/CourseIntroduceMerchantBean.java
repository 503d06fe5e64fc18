/*
 * Groups a merchant's courses. The reply's list holds menu groups, each with a menuName and a
 * bsProducts list of courses with key, name, feat and imgUrl.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 商户的课程（按分类）
 */
public class CourseIntroduceMerchantBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String menuName;
        /**
         * Each group carries its own list, so the courses form two levels, and either level may be
         * null or empty.
         */
        private List<BsProductsBean> bsProducts;

        public String getMenuName() {
            return menuName;
        }

        public List<BsProductsBean> getBsProducts() {
            return bsProducts;
        }

        /**
         * Course entries here carry no price or times.
         */
        public static class BsProductsBean {
            private String key;
            private String name;
            private String feat;
            private String imgUrl;

            public String getKey() {
                return key;
            }

            public String getName() {
                return name;
            }

            public String getFeat() {
                return feat;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
