/*
 * Lets the user pick one of two child age groups and stores the choice under "age" with SPUtils.
 * It then opens MessageDialogActivity and finishes. The views are bound in onContentChanged, which
 * setContentView triggers. The "sex" extra from the starting intent is read into mSex in onCreate.
 */
package com.selvebex.ylm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.utils.SPUtils;

/**
 * Created to : 选择宝贝年龄
 */

public class ChildAgeActivity extends BaseActivity implements View.OnClickListener {
    private int flag;
    private Button mBtnSmall;
    private Button mBtnLarge;
    private TextView mTxtBack; //返回按钮

    private String mSex; //宝贝性别

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_age);

        getSex();
    }

    private void getSex() {
        // This is null if the starting intent has no "sex" extra.
        mSex = getIntent().getStringExtra("sex");
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        mTxtBack = (TextView) findViewById(R.id.txt_back);
        mTxtBack.setOnClickListener(this);

        mBtnSmall = (Button) findViewById(R.id.btn_small_age);
        mBtnSmall.setOnClickListener(this);

        mBtnLarge = (Button) findViewById(R.id.btn_large_age);
        mBtnLarge.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_small_age:
                // The small-age button stores "001" and the large-age button stores "002". Either
                // one then moves on and closes this screen.
                SPUtils.putString(this, "age", "001");
                startActivity(MessageDialogActivity.class);
                finish();
                break;
            case R.id.btn_large_age:
                SPUtils.putString(this, "age", "002");
                startActivity(MessageDialogActivity.class);
                finish();
                break;
            case R.id.txt_back: //返回按钮
                // Back opens ChildSexActivity again but does not finish this screen.
                startActivity(ChildSexActivity.class);
                break;
        }
    }
}
