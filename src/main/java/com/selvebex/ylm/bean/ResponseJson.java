/*
 * Reply with a state code, a message and a list of UserInfo records, so even a single user comes
 * wrapped in a list.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 用户接口的返回（登录、注册、修改资料等）
 */
public class ResponseJson {
    private String stateCode;
    private String msg;
    private List<UserInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<UserInfo> getDataList() {
        return dataList;
    }
}
