/*
 * Lets the user pick the child's sex and stores it under "sex" with SPUtils. Both buttons'
 * backgrounds are swapped to mark the choice, then ChildAgeActivity opens and this screen
 * finishes. The views are bound in onContentChanged, which setContentView triggers.
 */
package com.selvebex.ylm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;

import com.selvebex.ylm.R;
import com.selvebex.ylm.utils.SPUtils;

/**
 * Created to : 选择宝贝性别
 */

public class ChildSexActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton mImgBoy; //性别选择框
    private RadioButton mImgGril; //性别选择框

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_sex);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        mImgBoy = (RadioButton) findViewById(R.id.img_boy);
        mImgBoy.setOnClickListener(this);

        mImgGril = (RadioButton) findViewById(R.id.img_gril);
        mImgGril.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Each choice sets the backgrounds of both buttons, so only the chosen one shows its
        // selected image.
        switch (v.getId()) {
            case R.id.img_boy: //男宝
                SPUtils.putString(this, "sex", "00M");
                mImgBoy.setBackgroundResource(R.mipmap.boy_k);
                mImgGril.setBackgroundResource(R.mipmap.gril_l);
                startActivity(ChildAgeActivity.class);
                finish();
                break;
            case R.id.img_gril: //女宝
                SPUtils.putString(this, "sex", "00W");
                mImgGril.setBackgroundResource(R.mipmap.gril_k);
                mImgBoy.setBackgroundResource(R.mipmap.boy_l);
                startActivity(ChildAgeActivity.class);
                finish();
                break;
        }
    }
}
