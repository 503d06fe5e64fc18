/*
 * A three-level class tree. Top entries have a className and ClassChildBeanX children. Each of
 * those has a key, className, classLeave and its own ClassChildBean children with the same three
 * Strings. Only the two lower levels carry a key.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 课程分类（三级）
 */
public class CourseTypeBean {
    private String stateCode;
    private List<DataListBean> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String className;
        /**
         * The field name classChild is reused at the next level with a different element type:
         * ClassChildBeanX here and ClassChildBean below.
         */
        private List<ClassChildBeanX> classChild;

        public String getClassName() {
            return className;
        }

        public List<ClassChildBeanX> getClassChild() {
            return classChild;
        }

        public static class ClassChildBeanX {
            private String key;
            private String className;
            private String classLeave;
            private List<ClassChildBean> classChild;

            public String getKey() {
                return key;
            }

            public String getClassName() {
                return className;
            }

            public String getClassLeave() {
                return classLeave;
            }

            public List<ClassChildBean> getClassChild() {
                return classChild;
            }

            public static class ClassChildBean {
                private String key;
                private String className;
                /**
                 * The deepest level has no child list, so the tree stops here.
                 */
                private String classLeave;

                public String getKey() {
                    return key;
                }

                public String getClassName() {
                    return className;
                }

                public String getClassLeave() {
                    return classLeave;
                }
            }
        }
    }
}
