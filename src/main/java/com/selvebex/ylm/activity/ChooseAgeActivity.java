/*
 * Lets the user pick one of two age ranges and hands the choice back to the screen that opened
 * this one. Tapping a row shows that row's check image, hides the other one and stores the range
 * text in mAge. Leaving by the back row or the hardware back key does the same thing. If a range
 * was picked, it is returned in an "age" extra with result code 1; otherwise the screen simply
 * finishes.
 */
package com.selvebex.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvebex.ylm.R;

public class ChooseAgeActivity extends BaseActivity{

    /**
     * Check images for the two rows; after any row tap only the tapped row's image is visible.
     */
    private ImageView mImgLitterAge,mImgBigAge;

    private RelativeLayout mImgBack,mLitterAge,mBigAge;

    /**
     * Chosen range text. It stays null until a row is tapped, and both back paths use that to
     * decide whether to return a result.
     */
    private String mAge;

    /**
     * Result code set together with the "age" extra.
     */
    private static final int RESULT_CODE = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseage);
        setView();
    }

    private void setView(){
        mImgBack = (RelativeLayout) findViewById(R.id.age_choose_back);//返回
        mImgBack.setOnClickListener(agechooseListener);

        mLitterAge = (RelativeLayout) findViewById(R.id.litter_age);//3-6岁
        mLitterAge.setOnClickListener(agechooseListener);

        mBigAge = (RelativeLayout) findViewById(R.id.big_age);//6-12岁
        mBigAge.setOnClickListener(agechooseListener);

        mImgLitterAge = (ImageView) findViewById(R.id.img_litter_age);
        mImgBigAge = (ImageView) findViewById(R.id.img_big_age);

    }

    //按键监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {            //点击返回键
            // Only a non-empty choice is returned. Without one the screen closes with no result
            // set.
            if(mAge != null && !mAge.isEmpty()){
               Intent intent = new Intent(ChooseAgeActivity.this,MyInfoActivity.class);
                intent.putExtra("age",mAge);
                setResult(RESULT_CODE,intent);
                finish();
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener agechooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.age_choose_back:
                    // Same return logic as the hardware back key, so both ways out behave alike.
                    if(mAge != null && !mAge.isEmpty()){
                        Intent intent = new Intent(ChooseAgeActivity.this,MyInfoActivity.class);
                        intent.putExtra("age",mAge);
                        setResult(RESULT_CODE,intent);
                        finish();
                    }else{
                        finish();
                    }

                    break;

                case R.id.litter_age:
                    // The tapped row gets the check background and the other row's check is
                    // hidden, so tapping the other row later switches the mark and overwrites
                    // mAge.
                    mImgLitterAge.setBackgroundResource(R.mipmap.boy_k);
                    mImgBigAge.setVisibility(View.GONE);
                    mImgLitterAge.setVisibility(View.VISIBLE);
                    mAge = "3~6岁";
                    break;

                case R.id.big_age:
                    mImgBigAge.setBackgroundResource(R.mipmap.boy_k);
                    mImgLitterAge.setVisibility(View.GONE);
                    mImgBigAge.setVisibility(View.VISIBLE);
                    mAge = "6~12岁";
                    break;
            }
        }

    };



}
