/*
 * Shows a confirmation screen for an event registration and collects the registrant's name and
 * phone. initView fills the address, time, title, taocan, price and image from values stored in
 * preferences. onClick handles the two clear icons and the submit button. Submit checks the
 * inputs, shows a toast for each failed case, and starts LineItemActivity with "name" and "phone"
 * extras once both are filled and the phone is exactly 11 characters.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.ActivityDetailsBean;
import com.selvebex.ylm.xwbean.AllOrdersBean;
import com.selvebex.ylm.xwbean.OrderDetailsBean;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;

/**
 * 活动报名确认界面
 */
public class EventRegistrationActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageView imageView, delectPhoneImage, delectNameImage;
    private TextView address, allMoney, title, taocan, price, timer;
    private Button alipay;
    private EditText phoneEdit, nameEdit;
    private String phoneString, nameString;
    private String address1, price1, taocan1, timer1, title1;
    private String key;
    private String priceKey;
    private String imageUrl;
    private int flags;
    private ActivityDetailsBean.DataListBean bean;
    private OrderDetailsBean.DataListBean.OrderDataBean orderDataBean;
    private AllOrdersBean.DataListBean.OrderDataBean dataBean;
    private OrderDetailsBean.DataListBean dataListBean;
    private ActivityDetailsBean.DataListBean.PriceBean priceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_registration);
        flags = getIntent().getFlags();
        initView();
    }
    private void initView(){
        address = (TextView) findViewById(R.id.event_registration_address);
        allMoney = (TextView) findViewById(R.id.event_registration_allmoney);
        title = (TextView) findViewById(R.id.event_registration_title);
        taocan = (TextView) findViewById(R.id.event_registration_taocan);
        price = (TextView) findViewById(R.id.event_registration_price);
        imageView = (ImageView) findViewById(R.id.event_registration_image);
        timer = (TextView) findViewById(R.id.event_registration_timer);

        alipay = (Button) findViewById(R.id.event_registration_goapipay);
        alipay.setOnClickListener(this);
        delectNameImage = (ImageView) findViewById(R.id.event_registration_clean_image1);
        delectPhoneImage = (ImageView) findViewById(R.id.event_registration_clean_image2);
        delectNameImage.setOnClickListener(this);
        delectPhoneImage.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.event_registration_phone_edit);
        nameEdit = (EditText) findViewById(R.id.event_registration_name_edit);
        // Each preference is read with an empty default, so a missing key still shows the label
        // prefix, e.g. "活动地点:" followed by nothing.
        address1 = Pref_Utils.getString(this,"eventregistaraddress","");
        price1 = Pref_Utils.getString(this,"eventregistarprice","");
        taocan1 = Pref_Utils.getString(this,"eventregistartaocan","");
        timer1 = Pref_Utils.getString(this,"eventregistartimer","");
        title1 = Pref_Utils.getString(this,"eventregistartitle","");
        priceKey = Pref_Utils.getString(this,"eventregistarkey","");

        key = Pref_Utils.getString(this,"eventregistarbeankey","");

        imageUrl = Pref_Utils.getString(this,"eventregistarurl","");
        address.setText("活动地点:" + address1);
        timer.setText("活动时间:" + timer1);
        title.setText("" + title1);
        taocan.setText("" + taocan1);
        // The unit price and the total get the same stored string, so the total never reflects a
        // quantity.
        price.setText("¥" + price1);
        allMoney.setText("¥" + price1);
        Utils.setPicassoImage(this,imageUrl, imageView, R.mipmap.zw);
    }

    @Override
    public void onClick(View view) {
        // A new Intent is built on every click, but only the submit branch uses it.
        Intent intent = new Intent();
        switch (view.getId()) {
            //清除姓名
            case R.id.event_registration_clean_image1:
                nameEdit.setText("");
                break;
            //清除电话
            case R.id.event_registration_clean_image2:
                phoneEdit.setText("");
                break;
            //确认提交
            case R.id.event_registration_goapipay:
                // Only the name is trimmed. A name of just spaces counts as empty, while spaces
                // typed into the phone still count toward its length.
                phoneString = phoneEdit.getText().toString();
                nameString = nameEdit.getText().toString().trim();
                // At most one of these toasts shows per click; the branches cover both empty,
                // either one empty, and both filled with a phone under 11 characters.
                if (phoneString.equals("") && !nameString.equals("")) {
                    Toast.makeText(this, "亲请输入您的电话....", Toast.LENGTH_SHORT).show();
                } else if (nameString.equals("") && !phoneString.equals("")) {
                    Toast.makeText(this, "亲请输入您的姓名...", Toast.LENGTH_SHORT).show();
                } else if (phoneString.equals("") && nameString.equals("")) {
                    Toast.makeText(this, "亲请输入您的信息....", Toast.LENGTH_SHORT).show();
                } else if (!nameString.equals("") && !phoneString.equals("") && phoneString.length() < 11) {
                    Toast.makeText(this, "亲您的电话不够十一位....", Toast.LENGTH_SHORT).show();
                }
                // This separate check, not the else-chain, decides navigation. Only length is
                // tested, so "13812345678" passes as would any 11 characters.
                if (!phoneString.equals("") && !nameString.equals("") && phoneString.length()==11) {
                    intent.setClass(this,LineItemActivity.class);
                    intent.putExtra("name",nameString);
                    intent.putExtra("phone",phoneString);
                    startActivity(intent);
                }
                break;

        }
    }
    /**
     * The View parameter lets this be bound as a click handler. It just closes the screen.
     */
    public void finish(View view){
        finish();
    }


}
