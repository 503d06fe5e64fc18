/*
 * Asks the order endpoint for an order key built from the buyer's mobile, payment type, project,
 * price, quantity and contact details, all sent as GET query parameters. The response string is
 * forwarded unchanged to the listener, and a failed connectivity check only shows a toast. Unlike
 * some sibling request classes, this one has no null check and forwards whatever the callback
 * supplies.
 */
package com.selvebex.ylm.xwrequest;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwutils.IsNetworkConnected;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 *  功能：支付宝key
 */

public class AliPayKeyRequest extends BaseRequest {

    public void requestBestData(Activity mContext, String regiMobile, String payType, String projectKey,
                                String projectType, String vegetablePrice, String vegetableNum,
                                String orderContact, String orderTelephone, String priceKey, final RequestListern listen){
        // Parameters are appended in the order listed; a null argument becomes the text "null"
        // through string concatenation, e.g. a null priceKey ends the URL with "&priceKey=null".
        String url = UrlBase + "ylm-client/order/order-form!getOrderKey.do?regiMobile="+regiMobile+
                "&payType="+payType+"&projectKey="+projectKey+"&projectType="+projectType+
                "&vegetablePrice="+vegetablePrice+"&vegetableNum="+vegetableNum+"&orderContact="+
                orderContact+"&orderTelephone="+orderTelephone+"&priceKey="+priceKey;
        Log.i("====url", ""+url);
        if (IsNetworkConnected.isNetworkAvalible(mContext)){
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            listen.OnError(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            listen.OnSucess(response);
                        }
                    });
        }else {
            Toast.makeText(mContext,"亲,请检查你的网络......",Toast.LENGTH_SHORT).show();
        }

    }
}
