/*
 * Has the same privateKey and timestamp String fields as AliPayKeyBean's entries, without orderId
 * or mbNum.
 */
package com.selvebex.ylm.xwbean;

/**
 * 订单里保存的支付宝支付参数（signJson）
 */
public class AliPaySecond {
    private String privateKey;
    private String timestamp;

    public String getPrivateKey() {
        return privateKey;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
