/*
 * Collects the server-signed payment fields in WXPayBuilder, and build() wraps that builder in a
 * WXPayUtils, the only way to get one. toWXPayNotSign registers the given appId, stops with a
 * toast when WeChat isn't installed, and otherwise copies the seven fields into a PayReq and sends
 * it.
 */
package com.selvebex.ylm.wxpay;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付。参数(含签名)都由服务器给出，这里不再签名，直接调起微信。
 * 结果由 wxapi.WXPayEntryActivity 接收。
 */
public class WXPayUtils {

    private WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        // Keeps the builder itself, so setters called after build() still change later requests.
        this.builder = builder;
    }

    /**
     * 调起微信支付(服务器已签名)
     */
    public void toWXPayNotSign(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // The registered appId comes from this argument, while the request's appId comes from the
        // builder; the two are set separately.
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信，请安装后再支付", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq request = new PayReq();
        // Fields never set on the builder stay null in the request.
        request.appId = builder.appId;
        request.partnerId = builder.partnerId;
        request.prepayId = builder.prepayId;
        request.packageValue = builder.packageValue;
        request.nonceStr = builder.nonceStr;
        request.timeStamp = builder.timeStamp;
        request.sign = builder.sign;
        api.sendReq(request);
    }

    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
