/*
 * Shows a registration summary and starts payment for it through Alipay or WeChat Pay. The summary
 * comes from preferences under the "eventregistar…" keys, plus name and phone from the intent
 * extras. Both payment paths send the same order fields through AliPayKeyRequest and differ only
 * in payType and in how the reply is parsed. The Alipay path builds AlipayUtils from the returned
 * private key, order id and timestamp, and the WeChat path fills WXPayUtils.WXPayBuilder from the
 * returned app id, partner id, prepay id, nonce, timestamp and sign. A broadcast receiver for
 * WXPayEntryActivity.action is registered in initView and unregistered in onDestroy, and it shows
 * the success dialog.
 */
package com.selvebex.ylm.xwactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.wxapi.WXPayEntryActivity;
import com.selvebex.ylm.wxpay.Constants;
import com.selvebex.ylm.wxpay.WXPayUtils;
import com.selvebex.ylm.xwbean.AliPayKeyBean;
import com.selvebex.ylm.xwbean.WXPayBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.AliPayKeyRequest;
import com.selvebex.ylm.xwutils.AlipayUtils;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class LineItemActivity extends MyBaseActivity implements View.OnClickListener {


    private TextView address;
    private TextView nametext;
    private TextView phonetext;
    private TextView timer;
    private TextView title;
    private TextView taocan;
    private TextView price;
    private ImageView imageView;
    private String address1;
    private String vegetablePrice;
    private String title1;
    private String timer1;
    private String taocan1;
    private String priceKey;
    private String imageUrl;
    private String key;
    private String name;
    private String phone;
    private String projectKey;
    /**
     * Fixed project type sent with both payment requests.
     */
    private String projectType = "200";
    private String payType="00A";//默认支付宝支付
    /**
     * Quantity sent as "1" in both payment requests.
     */
    private String vegetableNum = "1";
    private String regiMobile;
    private String privateKey;
    private String orderId;
    private String timestamp;
    /**
     * Coin count from the Alipay reply, handed to AlipayUtils; the WeChat path keeps its own count
     * in mbNum1.
     */
    private int mbNum;
    private AliPayKeyRequest aliPayKeyRequest;
    private Button pay;
    private RadioButton wx_rb;
    private RadioButton zfb_rb;


    //微信支付
    private Button weixin_pay;
    private IWXAPI wxapi;
    private String appid;
    private String noncestr;
    private String prepayid;
    private String partnerid;
    private String timestamp1;
    private String sign;
    private String sign2;
    /**
     * Set only in initWXPayKey; createDialog shows this value.
     */
    private int mbNum1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_item);
        regiMobile = Pref_Utils.getString(this, "phone");

        // Each registration field is read with an empty-string default, so a missing key shows as
        // blank text rather than null.
        address1 = Pref_Utils.getString(this, "eventregistaraddress", "");
        vegetablePrice = Pref_Utils.getString(this, "eventregistarprice", "");
        taocan1 = Pref_Utils.getString(this, "eventregistartaocan", "");
        timer1 = Pref_Utils.getString(this, "eventregistartimer", "");
        title1 = Pref_Utils.getString(this, "eventregistartitle", "");
        priceKey = Pref_Utils.getString(this, "eventregistarkey", "");
        key = Pref_Utils.getString(this, "eventregistarbeankey", "");
        imageUrl = Pref_Utils.getString(this, "eventregistarurl", "");

        //项目key就是axtivity的key
        projectKey = key;
        // These extras are shown on screen and also sent in every payment request.
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        // Runs last because it displays the fields read above.
        initView();
    }

    /**
     * Requests an order with the given payType and, on a "200" reply, launches Alipay from the
     * first dataList entry.
     */
    private void initAliPayKey(String payType) {
        aliPayKeyRequest = new AliPayKeyRequest();
        aliPayKeyRequest.requestBestData(this, regiMobile, payType, projectKey, projectType, vegetablePrice, vegetableNum, name, phone, priceKey, new RequestListern() {
            @Override
            public void OnSucess(String response) {
                if (response != null) {
                    AliPayKeyBean payKeyBean = new Gson().fromJson(response, AliPayKeyBean.class);
                    if (payKeyBean.getStateCode().equals("200")) {

                        // Only the first entry of dataList is used.
                        AliPayKeyBean.DataListBean dataListBean = payKeyBean.getDataList().get(0);
                        privateKey = dataListBean.getPrivateKey();
                        mbNum = dataListBean.getMbNum();
                        orderId = dataListBean.getOrderId();
                        timestamp = dataListBean.getTimestamp();
                        // Alipay is launched only when a non-empty private key came back; OnError
                        // is empty, so a failed request leaves the screen unchanged.
                        if (!privateKey.equals("")) {
                            AlipayUtils alipayUtils = new AlipayUtils(privateKey, vegetablePrice, timestamp, taocan1, title1, orderId);
                            alipayUtils.setMbNum(mbNum);
                            if (!TextUtils.isEmpty(priceKey)) {
                                // Called on the class rather than the instance, and only when a
                                // package priceKey was chosen.
                                AlipayUtils.setActivitykey(projectKey);
                            }
                            alipayUtils.alipay(LineItemActivity.this);

                        }
                    }
                }
            }

            @Override
            public void OnError(Exception error) {

            }
        });
    }

    /**
     * Sends the same order request as the Alipay path, but parses the reply as WXPayBean payment
     * parameters.
     */
    private void initWXPayKey(String payType) {
        aliPayKeyRequest = new AliPayKeyRequest();
        aliPayKeyRequest.requestBestData(this, regiMobile, payType, projectKey, projectType, vegetablePrice, vegetableNum, name, phone, priceKey, new RequestListern() {
            @Override
            public void OnSucess(String response) {
                if (response != null) {
                    WXPayBean wxPayBean = new Gson().fromJson(response, WXPayBean.class);
                    if (wxPayBean.getStateCode().equals("200")) {
                        WXPayBean.DataListBean dataListBean = wxPayBean.getDataList().get(0);
                        mbNum1 = dataListBean.getMbNum();
                        //接收微信公众平台支付参数
                        appid = dataListBean.getAppid();
                        // Writes the server's app id into the shared Constants.APP_ID, so other
                        // code that reads it sees this value from here on.
                        Constants.APP_ID = appid;
                        noncestr = dataListBean.getNoncestr();
                        prepayid = dataListBean.getPrepayid();
                        partnerid = dataListBean.getPartnerid();
                        sign = dataListBean.getSign();
                        timestamp1 = dataListBean.getTimestamp();
                        // Payment is started only when the reply carried a non-empty app id.
                        if (!TextUtils.isEmpty(appid)) {
                            WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                            // The package value is the fixed string "Sign=WXPay", and the
                            // signature is taken from the server reply instead of being computed
                            // here.
                            builder.setAppId(appid).setPartnerId(partnerid).setPrepayId(prepayid)
                                    .setPackageValue("Sign=WXPay").setNonceStr(noncestr)
                                    .setTimeStamp(timestamp1).setSign(sign)
                                    .build().toWXPayNotSign(LineItemActivity.this, appid);


                        }

                    }
                }
            }

            @Override
            public void OnError(Exception error) {

            }
        });
    }



    private void initView() {
        address = (TextView) findViewById(R.id.event_registration_address);
        nametext = (TextView) findViewById(R.id.event_registration_name);
        phonetext = (TextView) findViewById(R.id.event_registration_phone);
        nametext.setText("联系人:" + name);
        phonetext.setText("联系电话:" + phone);
        address.setText("" + address1);
        timer = (TextView) findViewById(R.id.event_registration_timer);
        timer.setText("活动时间:" + timer1);
        title = (TextView) findViewById(R.id.event_registration_title);
        title.setText("" + title1);
        taocan = (TextView) findViewById(R.id.event_registration_taocan);
        taocan.setText("" + taocan1);
        price = (TextView) findViewById(R.id.event_registration_price);
        price.setText("¥" + vegetablePrice);
        imageView = (ImageView) findViewById(R.id.event_registration_image);
        // Loads the image URL through the Picasso helper, with a mipmap resource as the fallback
        // image.
        Utils.setPicassoImage(this, imageUrl, imageView, R.mipmap.zw);
        //微信支付
        weixin_pay = (Button) findViewById(R.id.weixin_pay);
        pay = (Button) findViewById(R.id.pay);
        // Both buttons are routed to onClick, which picks the payment path.
        weixin_pay.setOnClickListener(this);
        pay.setOnClickListener(this);

        wx_rb = (RadioButton) findViewById(R.id.wx_rb);
        zfb_rb = (RadioButton) findViewById(R.id.zfb_rb);

        // Alipay starts checked, so the pay button uses Alipay unless the WeChat option is
        // selected.
        zfb_rb.setChecked(true);

        //注册广播
        IntentFilter filter=new IntentFilter(WXPayEntryActivity.action);
        // Must stay paired with unregisterReceiver in onDestroy, since Android throws when a
        // receiver that was never registered is unregistered.
        registerReceiver(broadcastReceiver, filter);
    }

    public void finish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        // weixin_pay always takes the WeChat path; pay follows the radio buttons and does nothing
        // if neither is checked.
        switch (v.getId()) {
            case R.id.weixin_pay:
                //微信支付
                initWXPayKey("00B");
                break;
            case R.id.pay:
                if (zfb_rb.isChecked()) {
                    //支付宝支付
                    initAliPayKey("00A");
                } else if (wx_rb.isChecked()) {
                    //微信支付
                    initWXPayKey("00B");

                }


        }
    }
    /**
     * Fires on WXPayEntryActivity.action without reading the intent, once a package (priceKey)
     * was chosen.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!TextUtils.isEmpty(priceKey)){
                createDialog();
            }

        }
    };
    /**
     * Success dialog showing mbNum1. Closing it opens ActivityDetailsActivity with projectKey as
     * activityKey and finishes this screen.
     */
    private void createDialog(){
        final View dialog_view = LayoutInflater.from(LineItemActivity.this).inflate(R.layout.item_dialog_alipay_sucess, null);
        final Button btnClose = (Button) dialog_view
                .findViewById(R.id.btn_back);
        final TextView mbNumber = (TextView) dialog_view.findViewById(R.id.alipay_mb);
        mbNumber.setText("萌币+"+mbNum1);
        final AlertDialog.Builder builder = new AlertDialog.Builder(LineItemActivity.this, R.style.Translucent_NoTitle);
        final AlertDialog dialog = builder.create();
        dialog.setView(dialog_view);
        dialog.show();

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //跳转到活动详情界面
                Intent intent = new Intent(LineItemActivity.this, ActivityDetailsActivity.class);
                intent.putExtra("activityKey",projectKey);
                startActivity(intent);
                // Finishing here means pressing back from the details screen does not return to
                // this payment screen.
                finish();
            }
        });
    }
}
