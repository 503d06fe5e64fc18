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
        private String quitState;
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

        public static class QuitDataBean {
            private String title;
            private String imgUrl;
            private String price;
            private String address;
            private String desc;
            private String startTime;
            private String endTime;

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getAddress() {
                return address;
            }

            public String getDesc() {
                return desc;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
