/*
 * Shows an activity record read through Pref_Utils and lets the user submit a refund request for
 * it with a typed reason. onCreate reads the stored values first, then builds and fills the views,
 * so initViewData relies on initSharePreference having already run. Pressing the commit button
 * checks the reason's length, sends phone, order key and reason through
 * ApplicationDrawbackRequest, and parses the JSON reply with Gson. A "200" state code opens a
 * dialog that either closes the page or opens DrawBackFlowActivity for the same order; any other
 * code shows the server message in a toast.
 */
package com.selvebex.ylm.xwactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.ApplicationDrawbackBean;
import com.selvebex.ylm.xwbean.DrawBackFlowBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.ApplicationDrawbackRequest;
import com.selvebex.ylm.xwrequest.DrawBackFlowRequest;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;

/**
 * 退款申请页面
 */

public class ApplicationForDrawbackActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView title, timer, address, desc, price, state;
    private ImageView image;
    private Button commit_drawback;
    private String applicationDrawBackKey, applicationDrawBacktitle,
            applicationDrawBacktimer, applicationDrawBackprice,
            applicationDrawBackdesc, applicationDrawBacktimageurl, applicationDrawBackaddress, drawBackordrkey,
            regiMobile, drawback_reasonString, orderKey, drawBacktendtime;
    private EditText drawback_reason_edit;
    private DrawBackFlowBean drawBackFlowBean;
    private DrawBackFlowRequest request;
    private ApplicationDrawbackRequest applicationDrawbackRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_for_drawback);
        initSharePreference();
        initView();
        // Built after the views, but it is only used from the commit click, which cannot fire
        // before onCreate returns.
        applicationDrawbackRequest = new ApplicationDrawbackRequest();

    }


    // 获得申请退款的个人信息，申请退款的传递的参数
    private void initSharePreference() {
        // The phone number is sent as the first request parameter when the refund is submitted.
        regiMobile = Pref_Utils.getString(this, "phone");
        drawBackordrkey = Pref_Utils.getString(this, "ApplicationDrawBackordrkey", "");
        // orderKey is what the request and the progress-page intent actually use; it is the same
        // value as drawBackordrkey.
        orderKey = drawBackordrkey;
        Log.i("====drawBackordrkey", "" + drawBackordrkey);
        // Each display field falls back to an empty string when nothing is stored, so the labels
        // still show their fixed prefixes.
        applicationDrawBacktitle = Pref_Utils.getString(this, "ApplicationDrawBacktitle", "");
        applicationDrawBacktimer = Pref_Utils.getString(this, "ApplicationDrawBacktimer", "");
        applicationDrawBackprice = Pref_Utils.getString(this, "ApplicationDrawBackprice", "");
        applicationDrawBackdesc = Pref_Utils.getString(this, "ApplicationDrawBackdesc", "");
        applicationDrawBacktimageurl = Pref_Utils.getString(this, "ApplicationDrawBacktimageurl", "");
        applicationDrawBackaddress = Pref_Utils.getString(this, "ApplicationDrawBackaddress", "");
        drawBacktendtime = Pref_Utils.getString(this, "ApplicationDrawBacktendtime", "");


    }


    private void initView() {
        /**
         * 详细信息
         * */
        title = (TextView) findViewById(R.id.drawbackflow_title);
        timer = (TextView) findViewById(R.id.drawbackflow_timer);
        address = (TextView) findViewById(R.id.drawbackflow_address);
        desc = (TextView) findViewById(R.id.drawbackflow_desc);
        price = (TextView) findViewById(R.id.drawbackflow_price);
        state = (TextView) findViewById(R.id.drawbackflow_state);
        image = (ImageView) findViewById(R.id.drawbackflow_image);
        // Filled here, before the rest of the views are looked up, because it only touches the
        // detail views found above.
        initViewData();
        drawback_reason_edit = (EditText) findViewById(R.id.drawback_reason_edit);
        SpannableString ss = new SpannableString("请备注理由");
        //设置字体大小 true表示单位是dp
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        drawback_reason_edit.setHint(new SpannableString(ss));
        drawback_reason_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns the text cursor on once the field is tapped; nothing in this page turns it
                // off again.
                drawback_reason_edit.setCursorVisible(true);

            }
        });
        commit_drawback = (Button) findViewById(R.id.commit_drawback);
        commit_drawback.setOnClickListener(this);
    }

    private void initViewData() {

        title.setText("" + applicationDrawBacktitle);
        address.setText("活动地点:" + applicationDrawBackaddress);
        price.setText("¥" + applicationDrawBackprice);
        // Joins start and end times with a tilde, so stored values "A" and "B" display as
        // "活动时间A～B".
        timer.setText("活动时间" + applicationDrawBacktimer + "～" + drawBacktendtime);
        // Passes the stored image URL, the target view and a mipmap resource to the shared image
        // helper.
        Utils.setPicassoImage(this, applicationDrawBacktimageurl, image, R.mipmap.zw);
        desc.setText("" + applicationDrawBackdesc);
    }

    /**
     * Takes a View so it can be wired as a click handler; it simply closes the page.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_drawback:// 申请
                initCommitDrawBack();
                break;
        }

    }

    // 当点击申请按钮的时候，去请求我们的接口

    private void initCommitDrawBack() {
        // Trimmed first, so leading and trailing spaces do not count toward the minimum length.
        drawback_reasonString = drawback_reason_edit.getText().toString().trim();
        int length = drawback_reasonString.length();
        Log.i("===length", "" + length);

        // Needs at least 10 chars after trimming; each Chinese character counts as one, so "  很好
        // " trims to 2 and is rejected.
        if (!drawback_reasonString.equals("") && drawback_reasonString.length() >= 10) {
            applicationDrawbackRequest.requestBestData(ApplicationForDrawbackActivity.this, regiMobile, orderKey, drawback_reasonString, new RequestListern() {
                @Override
                public void OnSucess(String string) {

                    // A null reply is dropped without any message to the user.
                    if (string != null) {
                        Log.i("======退款", "" + string);
                        ApplicationDrawbackBean drawbackBean = new Gson().fromJson(string, ApplicationDrawbackBean.class);
                        // The state code is compared as a string, so only the exact text "200"
                        // counts as success.
                        if (drawbackBean.getStateCode().equals("200")) {
                            initDialog(drawbackBean.getMsg());

                        } else {
                            // Prefixing "" means a null message is shown as the text "null"
                            // instead of throwing.
                            Toast.makeText(ApplicationForDrawbackActivity.this, "" + drawbackBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void OnError(Exception e) {
                    // Every failure reported by the request is shown as the same network hint,
                    // whatever its cause.
                    Toast.makeText(ApplicationForDrawbackActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "你的理由字数少于十个字", Toast.LENGTH_SHORT).show();
        }
    }

    // 弹出对话框

    private void initDialog(String msg) {
        // The dialog text is fixed; either button closes the dialog.
        new AlertDialog.Builder(this).setTitle("退款").setMessage("亲您已经申请退款成功是否查看退款进度...")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Cancel closes this refund page as well as the dialog.
                        ApplicationForDrawbackActivity.this.finish();

                    }
                }).setPositiveButton("查看退款进度", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Opens the progress page keyed by orderKey under "DrawBackKey"; this page stays
                // on the back stack beneath it.
                Intent intent = new Intent();
                intent.setClass(ApplicationForDrawbackActivity.this, DrawBackFlowActivity.class);
                intent.putExtra("DrawBackKey", orderKey);
                startActivity(intent);
            }
        }).create().show();
    }
}
