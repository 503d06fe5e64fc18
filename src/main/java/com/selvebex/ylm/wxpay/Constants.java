package com.selvebex.ylm.wxpay;

/**
 * 微信支付的参数。APP_ID 在支付前换成服务器返回的 appid。
 */
public class Constants {
    public static String APP_ID = "";
}
