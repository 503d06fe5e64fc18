/*
 * Shows a single order, loaded by the key passed in the launching intent, and turns one action
 * button into whatever the order's state allows. onCreate shows a loading dialog, binds the views
 * and asks OrderDespositRequest for the data. The answer comes back through OnSucess or OnError,
 * and both dismiss the dialog. OnSucess parses the JSON with Gson and keeps the first order entry,
 * its pay type, sign JSON, state and key in fields. onClick reads those fields, so taps before a
 * successful response do nothing.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.EvaluationActivity;
import com.selvebex.ylm.wxpay.Constants;
import com.selvebex.ylm.wxpay.WXPayUtils;
import com.selvebex.ylm.xwbean.AliPaySecond;
import com.selvebex.ylm.xwbean.OrderDetailsBean;
import com.selvebex.ylm.xwbean.WxPaySecond;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.OrderDespositRequest;
import com.selvebex.ylm.xwutils.AlipayUtils2;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;

/**
 * 订单详情页面
 */

public class OrderDetailsActivity extends MyBaseActivity implements RequestListern,View.OnClickListener {

    /**
     * View references, all bound in initView before any request is sent.
     */
    private TextView title,timer,address,desc,price,state,order_timer,order_number;
    private Button order_button,orderother_button;
    private OrderDespositRequest request;
    /**
     * Order key from the "key" extra; when it is null no request is made.
     */
    private String key;
    private LinearLayout linearLayout;
    /**
     * dataListBean and listBean are both set to the first DataListBean of the response.
     */
    private OrderDetailsBean.DataListBean dataListBean;
    /**
     * payType picks the payment channel in onClick ("00A" Alipay, "00B" WeChat Pay), and signJson
     * is parsed into the matching AliPaySecond or WxPaySecond.
     */
    private String payType,signJson;
    private OrderDetailsBean.DataListBean listBean;
    /**
     * Flags of the launching intent; the value 555 turns the "00B" state from a refund action into
     * an evaluation action.
     */
    private int flags;
    /**
     * First item of orderData inside the first data list entry, holding title, times, address,
     * price and project fields.
     */
    private OrderDetailsBean.DataListBean.OrderDataBean dataBean;
    /**
     * Stays null until a response with code "200" arrives, and onClick returns early while it is
     * null.
     */
    private String orderState;
    /**
     * Order key handed to DrawBackFlowActivity for the review and refund states.
     */
    private String orderKey;
    private ImageView drawbackflow_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // The dialog goes up before the request so it covers the whole wait; OnSucess or OnError
        // takes it down.
        showDialog();
        key=getIntent().getStringExtra("key");
        // key and flags are read before initOrderData, which needs key, and initView runs first
        // because the response handlers write into the views.
        flags=getIntent().getFlags();
        initView();
        initOrderData();
    }

    //请求商品数据
    private void initOrderData() {
        request=new OrderDespositRequest();
        if(key!=null){
            // Passes this as both the context and the listener, so the result arrives in OnSucess
            // or OnError.
            request.requestBestData(this,key,this);
        }
    }

    private void initView() {
        linearLayout=(LinearLayout)findViewById(R.id.linearlayout);
        title=(TextView)findViewById(R.id.drawbackflow_title);
        timer=(TextView)findViewById(R.id.drawbackflow_timer);
        address=(TextView)findViewById(R.id.drawbackflow_address);
        desc=(TextView)findViewById(R.id.drawbackflow_desc);
        price=(TextView)findViewById(R.id.drawbackflow_price);
        state=(TextView)findViewById(R.id.drawbackflow_state);
        order_timer=(TextView)findViewById(R.id.order_time);
        order_number=(TextView)findViewById(R.id.order_number);
        order_button=(Button)findViewById(R.id.order_button);
        orderother_button=(Button)findViewById(R.id.orderother_button);
        orderother_button.setOnClickListener(this);
        // Both buttons share onClick, which tells them apart by view id.
        order_button.setOnClickListener(this);
        drawbackflow_image=(ImageView)findViewById(R.id.drawbackflow_image);
    }

    /**
     * Closes the page; the View parameter lets it be used as a click handler.
     */
    public void finish(View v){
        finish();
    }

    @Override
    public void OnSucess(String result) {
        // Only a non-null result dismisses the dialog and reveals the content layout.
        if(result!=null){
            dissMissDialog();
            linearLayout.setVisibility(View.VISIBLE);
            //Gson解析服务器返回的数据
            Gson gson=new Gson();
            // Parses the whole body into OrderDetailsBean; only the first data list entry and its
            // first order item are used below.
            OrderDetailsBean orderDetailsBean =gson.fromJson(result, OrderDetailsBean.class);
            String resultCode =orderDetailsBean.getStateCode();
            // Only state code "200" fills the views and sets orderState; any other code shows the
            // layout with its default texts.
            if(resultCode.equals("200")){
                dataBean =orderDetailsBean.getDataList().get(0).getOrderData().get(0);
                // Concatenating with "" turns a null field into the text "null" instead of
                // throwing.
                title.setText(""+ dataBean.getTitle());
                dataListBean=orderDetailsBean.getDataList().get(0);
                payType =dataListBean.getPayType();
                signJson=dataListBean.getSignJson();
                // For a start time S and end time E the label reads "活动时间:S～E".
                timer.setText("活动时间:"+dataBean.getStartTime()+"～"+dataBean.getEndTime());
                address.setText(""+dataBean.getAddress());
                desc.setText(""+dataBean.getDesc());
                listBean=orderDetailsBean.getDataList().get(0);
                // Price is prefixed with "¥", so an order price of 30 shows as "¥30".
                price.setText("¥"+listBean.getOrderPrice());
                order_timer.setText(""+listBean.getOrderDate());
                order_number.setText(""+listBean.getOrderCode());
                orderState=listBean.getOrderState();
                orderKey=listBean.getOrderKey();
                String imageUrl=listBean.getOrderData().get(0).getImgUrl();
                // The image is only requested when the first order item has a URL.
                if (imageUrl!=null){
                    Utils.setPicassoImage(OrderDetailsActivity.this,imageUrl,drawbackflow_image, R.mipmap.zw);
                }
                Log.i("=========orderState",""+orderState);
                // Maps each state code to a status label and button text. "00B" has two meanings
                // depending on flags, and a code not listed leaves both texts unchanged.
                switch (orderState){
                    case "00A":
                        state.setText("待付款");
                        order_button.setText("立即支付");
                        break;
                    case "00B":
                        // Launched with flags 555, a paid order is shown as awaiting evaluation
                        // instead of offering a refund.
                        if(flags==555){
                            state.setText("待评价");
                            order_button.setText("立即评价");
                        }else {
                            state.setText("已付款");
                            order_button.setText("申请退款");
                        }
                        break;
                    case "00C":
                        state.setText("订单已关闭");
                        order_button.setText("订单已关闭");
                        break;
                    case "00D":
                        state.setText("审核中");
                        order_button.setText("审核中");
                        break;
                    case "00E":
                        state.setText("退款中");
                        order_button.setText("退款中");
                        break;
                    case "00F":
                        state.setText("退款成功");
                        order_button.setText("退款成功");
                        break;
                    case "00G":
                        state.setText("退款失败");
                        order_button.setText("退款失败");
                        break;
                    case "00H":
                        state.setText("待评价");
                        order_button.setText("立即评价");
                        break;
                    case "00I":
                        state.setText("订单已完成");
                        order_button.setText("订单已完成");
                        break;
                }
            }

        }
    }

    @Override
    public void OnError(Exception e) {
        // The content layout stays hidden and only a network toast is shown.
        dissMissDialog();
        Toast.makeText(this,"亲,请检查你的网络......",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.order_button:
                // Ignores taps until a successful response has set the order state.
                if(orderState==null){
                    return;
                }
                Intent intent=new Intent();
                // These branches mirror the labels set in OnSucess, so "00B" again depends on
                // flags being 555.
                if(orderState.equals("00B")){
                    if(flags==555){
                        intent.setClass(OrderDetailsActivity.this,EvaluationActivity.class);
                        // Evaluation gets the order key plus the project type and project key of
                        // the first order item.
                        intent.putExtra("orderkey",dataListBean.getOrderKey())
                                .putExtra("projectType",dataBean.getProjectType())
                                .putExtra("equipKey",dataBean.getProjectKey());
                        startActivity(intent);
                    }else {
                        // Refund data is passed through preferences under the ApplicationDrawBack
                        // keys instead of intent extras before ApplicationForDrawbackActivity
                        // opens.
                        Pref_Utils.putString(OrderDetailsActivity.this,"ApplicationDrawBacktitle",dataBean.getTitle());//订单标题
                        Pref_Utils.putString(OrderDetailsActivity.this,"ApplicationDrawBackordrkey",listBean.getOrderKey());//该参数用于申请退款的请求
                        Pref_Utils.putString(OrderDetailsActivity.this,"ApplicationDrawBacktimer",dataBean.getStartTime());//起始时间
                        Pref_Utils.putString(OrderDetailsActivity.this,"ApplicationDrawBackprice",listBean.getOrderPrice());//价格
                        Pref_Utils.putString(OrderDetailsActivity.this,"ApplicationDrawBackdesc",dataBean.getDesc());//描述
                        Pref_Utils.putString(OrderDetailsActivity.this,"ApplicationDrawBackaddress",dataBean.getAddress());//地址
                        Pref_Utils.putString(OrderDetailsActivity.this,"ApplicationDrawBacktimageurl",dataBean.getImgUrl());//图片地址
                        Pref_Utils.putString(OrderDetailsActivity.this,"ApplicationDrawBacktendtime",dataBean.getEndTime());//结束时间
                        intent.setClass(OrderDetailsActivity.this,ApplicationForDrawbackActivity.class);
                        startActivity(intent);
                    }
                }else if(orderState.equals("00H")){
                    intent.setClass(OrderDetailsActivity.this,EvaluationActivity.class);
                    intent.putExtra("orderkey",dataListBean.getOrderKey())
                            .putExtra("projectType",dataBean.getProjectType())
                            .putExtra("equipKey",dataBean.getProjectKey());
                    startActivity(intent);
                    Log.i("====00H","====00H");
                }else if(orderState.equals("00E")){
                    // "00E", "00F" and "00D" all open DrawBackFlowActivity with the same orderKey
                    // extra.
                    intent.setClass(OrderDetailsActivity.this, DrawBackFlowActivity.class);
                    intent.putExtra("DrawBackKey",orderKey);
                    startActivity(intent);
                    Log.i("====00E","====00E");
                }else if(orderState.equals("00A")){
                    // Saves the order key under "orderkey" before starting either payment flow; a
                    // payType other than "00A" or "00B" starts nothing.
                    Pref_Utils.putString(OrderDetailsActivity.this,"orderkey",dataListBean.getOrderKey());
                    if(payType.equals("00A")){
                        AliPaySecond aliPaySecond=new Gson().fromJson(signJson,AliPaySecond.class);
                        // The Alipay request is built from the sign JSON's key and timestamp plus
                        // the item price, description and title and the order key.
                        AlipayUtils2  alipayUtils=new AlipayUtils2(aliPaySecond.getPrivateKey(),dataBean.getPrice(),aliPaySecond.getTimestamp(),dataBean.getDesc(),dataBean.getTitle(),dataListBean.getOrderKey());
                        alipayUtils.alipay(OrderDetailsActivity.this);
                    }else if(payType.equals("00B")){
                        WxPaySecond wxPaySecond=new Gson().fromJson(signJson,WxPaySecond.class);
                        // Constants.APP_ID is static, so the app id from this order's sign JSON
                        // stays in effect for later code that reads it.
                        Constants.APP_ID=wxPaySecond.getAppid();
                        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                        // Every WeChat request field comes from the server's sign JSON except the
                        // fixed package value "Sign=WXPay".
                        builder.setAppId(wxPaySecond.getAppid())
                                .setPartnerId(wxPaySecond.getPartnerid())
                                .setPrepayId(wxPaySecond.getPrepayid())
                                .setPackageValue("Sign=WXPay")
                                .setNonceStr(wxPaySecond.getNoncestr())
                                .setTimeStamp(wxPaySecond.getTimestamp())
                                .setSign(wxPaySecond.getSign())
                                .build().toWXPayNotSign(OrderDetailsActivity.this,wxPaySecond.getAppid());
                        Log.i("==========appid",""+Constants.APP_ID);
                    }
                }else if(orderState.equals("00I")){
                    // Completed ("00I") and closed ("00C") orders have no action, so the button
                    // just closes the page.
                    finish();
                }else if(orderState.equals("00F")){
                    intent.setClass(OrderDetailsActivity.this, DrawBackFlowActivity.class);
                    intent.putExtra("DrawBackKey",orderKey);
                    startActivity(intent);
                }else if(orderState.equals("00D")){
                    intent.setClass(OrderDetailsActivity.this, DrawBackFlowActivity.class);
                    intent.putExtra("DrawBackKey",orderKey);
                    startActivity(intent);
                }else if(orderState.equals("00C")){
                    finish();
                }
                break;
            case R.id.orderother_button:
                Intent activitiesIntent=new Intent(this,ActivitiesActivity.class);
                startActivity(activitiesIntent);
                // Opens the activities list and finishes this page, so back does not return to the
                // order.
                finish();
                break;
        }

    }
}
