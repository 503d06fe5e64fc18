/*
 * Hosts a two-page pager, with login at position 0 and registration at position 1, and keeps the
 * two tab buttons above it in step with whichever page is showing. onCreate reads a mode code from
 * the launching intent's flags. For the codes 100, 2 and 20 it also reads a string from a matching
 * extra, and it passes both values only to the login page. initData must run before setView
 * because the pager adapter is built from the fragment list, and setView must run before
 * setListener because the listener is attached to the pager found there. The forgot-password row
 * is visible only while the login page is selected.
 */
package com.selvebex.ylm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.LoginVpAdapter;
import com.selvebex.ylm.fragment.LoginFragment;
import com.selvebex.ylm.fragment.RegisterFragment;
import com.selvebex.ylm.view.AutofitViewPager;
import com.selvebex.ylm.xwactivity.ForgetPasswordActivity;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * LogInActivity 页面 管理者 LoginFragment 和 RegisterFragment
 */


public class LogInActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnLogin;//描述 登录 Button
    private Button mBtnRegister;//描述 注册 Button
    private RelativeLayout mX;
    private LinearLayout mAgreement;
    private AutofitViewPager mViewPage;
    private LoginVpAdapter mAdapter;
    private List<Fragment> mList;
    private RegisterFragment registerFragment;
    /**
     * Holds the launching intent's raw flags. They are compared as a whole value against 100, 2
     * and 20, not bit by bit, so any other flag set alongside makes none of the cases match.
     */
    private int where;
    /**
     * Stays the empty string when no mode code matches. It becomes null when the chosen extra is
     * absent, since getStringExtra returns null then.
     */
    private String key = "";
    private RelativeLayout forget_password_layout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        where = getIntent().getFlags();
        // Each mode code reads a different extra name: activityKey for 100, key for 2 and
        // listenStory for 20.
        if (100 == where) {
            key = getIntent().getStringExtra("activityKey");
        } else if (where == 2) {
            key = getIntent().getStringExtra("key");
        }else if(where==20){
            key=getIntent().getStringExtra("listenStory");
        }
        initData();
        setView();
        setListener();

        // Status bar styling is done by the shared Utils helper rather than the private method of
        // the same name below.
        Utils.makeStatusBarTransparent(this);
    }

    /**
     * On API 21 and up, this lays content out behind the status bar and paints the bar
     * transparent. On 19 and 20 it can only request a translucent bar, and below 19 it changes
     * nothing.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // setStatusBarColor takes effect only when the translucent flag is off and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on, hence this clear and the add below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * description:设置添加的view
     */
    private void setView() {
        forget_password_layout = findViewById(R.id.forget_password_layout);
        mAgreement = findViewById(R.id.xieyi);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mViewPage = (AutofitViewPager) findViewById(R.id.view_pager);
        // The adapter is built from the list filled in initData, so the pages run login first,
        // then register.
        mAdapter = new LoginVpAdapter(getSupportFragmentManager(), mList);
        mViewPage.setAdapter(mAdapter);
        // Gives the login tab white text and the register tab gray text, matching page 0, which
        // setListener selects.
        initImageViewBackGround();
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mX = (RelativeLayout) findViewById(R.id.img_x);
        mX.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
    }

    /**
     * description: 加载数据
     */
    private void initData() {
        registerFragment = new RegisterFragment();
        mList = new ArrayList<>();
        // The login page receives the mode code and key read in onCreate; the register page is
        // created with no arguments.
        mList.add(LoginFragment.newInstance(where, key));
        mList.add(registerFragment);
    }

    /**
     * description:设置监听事件
     */
    private void setListener() {
        // Runs before the listener is added, so it triggers no restyling; the page 0 text colours
        // were already applied in setView.
        mViewPage.setCurrentItem(0);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, swipes included. The selected tab gets the filled
                // background and white text, and the other tab gets the gray background and gray
                // text.
                switch (position) {
                    case 0:
                        mBtnLogin.setBackground(getResources().getDrawable(R.mipmap.dl_bac));
                        mBtnRegister.setBackground(getResources().getDrawable(R.mipmap.zc_bac_g));
                        mBtnLogin.setTextColor(getResources().getColor(R.color.white));
                        mBtnRegister.setTextColor(getResources().getColor(R.color.gray));
                        forget_password_layout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mBtnLogin.setBackground(getResources().getDrawable(R.mipmap.dl_bac_g));
                        mBtnRegister.setBackground(getResources().getDrawable(R.mipmap.zc_bac));
                        mBtnLogin.setTextColor(getResources().getColor(R.color.gray));
                        mBtnRegister.setTextColor(getResources().getColor(R.color.white));
                        forget_password_layout.setVisibility(View.GONE);
                        break;
                    default:
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * description图片按钮基本设置
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The close button ends the activity and sets no result.
            case R.id.img_x:
                finish();
                break;
            case R.id.btn_login:
                // onPageSelected fires only when the page actually changes. The styling below
                // therefore also applies when page 0 is already showing.
                mViewPage.setCurrentItem(0);
                mBtnLogin.setBackground(getResources().getDrawable(R.mipmap.dl_bac));
                mBtnRegister.setBackground(getResources().getDrawable(R.mipmap.zc_bac_g));
                // Applies the white and gray text colours, which the two background lines above
                // leave unchanged.
                initImageViewBackGround();
                break;
            case R.id.btn_register:
                // Styles the register tab directly as well, for the same reason as the login case:
                // the page listener does not fire if page 1 is already selected.
                mViewPage.setCurrentItem(1);
                mBtnRegister.setBackground(getResources().getDrawable(R.mipmap.zc_bac));
                mBtnLogin.setBackground(getResources().getDrawable(R.mipmap.dl_bac_g));
                mBtnRegister.setTextColor(getResources().getColor(R.color.white));
                mBtnLogin.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.xieyi:
                startActivity(AgreementActivity.class);
                break;
        }
    }

    /**
     * description:设置登录和注册按钮的字体颜色
     */
    private void initImageViewBackGround() {

        mBtnLogin.setTextColor(getResources().getColor(R.color.white));
        mBtnRegister.setTextColor(getResources().getColor(R.color.gray));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }


    /**
     * Opens the password recovery screen on top of this one without finishing this activity.
     */
    public void forgetpsw(View view) {
        Intent intent = new Intent(LogInActivity.this, ForgetPasswordActivity.class);
        startActivity(intent);
    }
}
