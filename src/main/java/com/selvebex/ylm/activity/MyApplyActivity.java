/*
 * Shows a fixed list of three sign-up entries, each pairing a drawable with a title, in a vertical
 * RecyclerView. onCreate tints the status bar and then calls setView, which first fills both lists
 * through setData and then hands them to MyApplyAdapter. The back image returns to PersonActivity.
 */
package com.selvebex.ylm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.MyApplyAdapter;
import com.selvebex.ylm.xwactivity.PersonActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报名Activity
 */

public class MyApplyActivity extends BaseActivity {
    private RecyclerView mRcyApply;
    private List mImgList;
    private ImageView mImgBack;
    private List mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapply);
        // The status bar is made translucent first so that the tint manager can draw its coloured
        // view behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager mTinManager = new SystemBarTintManager(this);
        // 激活状态栏设置
        mTinManager.setStatusBarTintEnabled(true);
// 激活导航栏设置
        mTinManager.setNavigationBarTintEnabled(true);
// 设置颜色
        mTinManager.setStatusBarTintResource(R.color.child_age_backgroud_color);

        setView();
    }

    private void setView() {
        // This must run before the adapter is built, because the adapter takes the two lists as
        // they exist at construction.
        setData();

        mRcyApply = (RecyclerView) findViewById(R.id.rcy_my_apply);
        mRcyApply.setLayoutManager(new LinearLayoutManager(this));
        MyApplyAdapter adapter = new MyApplyAdapter(this, mImgList, mTitle);
        mRcyApply.setAdapter(adapter);

        mImgBack = (ImageView) findViewById(R.id.img_back_apply);
        mImgBack.setOnClickListener(backmyapply);
    }

    private void setData() {
        mImgList = new ArrayList();
        // The images and the titles below are matched by index, so both lists must keep the same
        // length and order; here each has three entries.
        mImgList.add(R.mipmap.b_a);
        mImgList.add(R.mipmap.b_b);
        mImgList.add(R.mipmap.b_c);

        mTitle = new ArrayList();
        mTitle.add("2017年暑假兰州夏令营童画地球活动");
        mTitle.add("2017年暑假兰州夏令营童画地球活动");
        mTitle.add("2017年暑假兰州夏令营童画地球活动");
    }

    private View.OnClickListener backmyapply = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_back_apply:
                    // This opens PersonActivity explicitly and then finishes this screen, so this
                    // screen does not stay on the back stack.
                    startActivity(PersonActivity.class);
                    finish();
                    break;
            }
        }
    };
}
