/*
 * Holds a refund progress reply: stateCode, msg and a list of entries with orderCode, createTime,
 * quitState and the refund's items.
 */
package com.selvebex.ylm.xwbean;

import java.util.List;

/**
 * 退款进度
 */
public class DrawBackFlowBean {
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
        private String orderCode;
        private String createTime;
        /**
         * A String, matching OrderDrawBackBean's field of the same name.
         */
        private String quitState;
        /**
         * The element type adds no fields of its own. Its title, price, times and the rest come
         * from OrderDrawBackBean's item class, so a change there changes this reply too.
         */
        private List<QuitDataBean> quitData;

        public String getOrderCode() {
            return orderCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getQuitState() {
            return quitState;
        }

        public List<QuitDataBean> getQuitData() {
            return quitData;
        }

        /** The same fields as a refund's data in the refund list. */
        public static class QuitDataBean extends OrderDrawBackBean.DataListBean.QuitDataBean {
        }
    }
}
