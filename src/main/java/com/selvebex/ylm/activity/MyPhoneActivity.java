/*
 * Shows the user's stored phone number with its middle digits hidden, and leads to the
 * phone-change screen. onCreate inflates the layout, then setView reads the "phone" preference
 * once, decides whether the number row is visible and wires one shared click listener to the back
 * view and the change button. Both ways out, the back view and the hardware back key, return the
 * same number to the caller as an extra under result code 0x02.
 */
package com.selvebex.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwutils.Pref_Utils;

public class MyPhoneActivity extends BaseActivity {
    private Button mBtnChange;
    private TextView mTxtNumber;
    private RelativeLayout mImgBack;
    private String phone;
    private LinearLayout mLlPhone;
    //创建请求码
    private static final int REQUEST_CODE = 0x01;
    //创建返回码
    private static final int RESULT_CODE = 0x02;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myphone);
        setView();
    }

    private void setView() {
      mBtnChange = (Button) findViewById(R.id.btn_change_phone);
        mBtnChange.setOnClickListener(phonelistener);
        mImgBack = (RelativeLayout) findViewById(R.id.img_phone__back);
        mImgBack.setOnClickListener(phonelistener);
        mTxtNumber = (TextView) findViewById(R.id.txt_my_phone);
        // The number is read only here, during onCreate, so a change saved on the change screen
        // appears only when this activity is created again.
        phone = Pref_Utils.getString(this, "phone", "");
        mLlPhone = (LinearLayout) findViewById(R.id.ll_phone_number);

        // An empty preference, which is also the default when nothing is stored, hides the whole
        // number row instead of masking it.
        if (phone.isEmpty()) {
            mLlPhone.setVisibility(View.GONE);
        } else {
        mLlPhone.setVisibility(View.VISIBLE);
        // 隐藏号码中间四位
        String masked = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        mTxtNumber.setText(masked);
    }

    }

    private View.OnClickListener phonelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_phone__back:
                    Intent intent1 = new Intent(MyPhoneActivity.this, MyInfoActivity.class);
                    // The caller gets back the number loaded in setView, under the key "phone",
                    // with RESULT_CODE.
                    intent1.putExtra("phone", phone);
                    setResult(RESULT_CODE,intent1);
                    finish();
                    break;
                case R.id.btn_change_phone:
                    Intent intent = new Intent(MyPhoneActivity.this, MyPhoneChangeActivity.class);
                    startActivity(intent);
                    break;

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the back-view path, so the caller gets a result whichever
        // way the user leaves.
        if(keyCode==event.KEYCODE_BACK){
            Intent intent1 = new Intent(MyPhoneActivity.this, MyPhoneActivity.class);
            intent1.putExtra("phone", phone);
            setResult(RESULT_CODE, intent1);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
