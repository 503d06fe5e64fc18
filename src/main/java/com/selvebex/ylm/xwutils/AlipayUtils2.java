/*
 * Holds six order values until alipay() is called, then runs them through
 * AlipayUtils.buildOrderInfo and AlipayUtils.pay. On a confirmed payment it toasts and sends the
 * shared success broadcast, without a dialog or screen change.
 */
package com.selvebex.ylm.xwutils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * 支付宝支付(我的订单里的待付款订单)。
 * 订单信息和 AlipayUtils 一样拼出；支付成功后发出 "alipaysucess" 广播(订单列表收到后刷新)。
 */
public class AlipayUtils2 {

    private String privateKey;
    private String price;
    private String timestamp;
    private String desc;
    private String title;
    private String orderKey;

    public AlipayUtils2(String privateKey, String price, String timestamp, String desc, String title, String orderKey) {
        this.privateKey = privateKey;
        this.price = price;
        this.timestamp = timestamp;
        this.desc = desc;
        this.title = title;
        this.orderKey = orderKey;
    }

    public void alipay(final Activity activity) {
        // desc becomes the order body and orderKey the out_trade_no; pay runs the success Runnable
        // on the main thread, so the toast here is allowed.
        AlipayUtils.pay(activity, AlipayUtils.buildOrderInfo(privateKey, price, timestamp, desc, title, orderKey), new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                activity.sendBroadcast(new Intent(AlipayUtils.ACTION_ALIPAY_SUCESS));
            }
        });
    }
}
