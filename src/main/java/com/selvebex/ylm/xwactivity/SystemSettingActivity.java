/*
 * Settings screen offering password change, image cache clearing, the app version and logout. The
 * stored phone number, reread in onResume, marks whether a user is logged in. It decides whether
 * logout is shown and whether password change opens RevampActivity or the login screen. Logout
 * wipes stored preferences and the image cache, then moves to PersonActivity.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.activity.RevampActivity;
import com.selvebex.ylm.utils.GlideCacheUtil;
import com.selvebex.ylm.xwutils.Pref_Utils;

/**
 * 系统设置: 修改密码, 清除缓存, 当前版本, 退出登录
 */
public class SystemSettingActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * 登录后回到设置页面的标记, LoginFragment 按它打开本页
     */
    private static final int LOGIN_SYSTEM_SETTING = 7;
    private TextView mRevamp, mClear, mVersion, mExit;
    /**
     * Filled in onResume, which runs before the screen can take clicks, so onClick compares it
     * without a null check.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        initView();
    }

    private void initView() {
        mRevamp = (TextView) findViewById(R.id.systemsetting_revamp);
        mClear = (TextView) findViewById(R.id.systemsetting_clear);
        mVersion = (TextView) findViewById(R.id.systemsetting_version);
        mExit = (TextView) findViewById(R.id.systemsetting_exit);
        findViewById(R.id.systemsetting_back).setOnClickListener(this);
        mRevamp.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mExit.setOnClickListener(this);
        try {
            // If the package lookup fails, the label is shown without a version.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mVersion.setText("当前版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            mVersion.setText("当前版本");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so coming back after logging in elsewhere updates both the logout
        // button and the password-change route.
        phone = Pref_Utils.getString(this, "phone", "");
        if (phone.equals("")) {
            mExit.setVisibility(View.GONE);
        } else {
            mExit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front, and only the branches that navigate give it a target.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.systemsetting_back:
                finish();
                break;
            // 修改密码, 未登录时先登录
            case R.id.systemsetting_revamp:
                if (!phone.equals("")) {
                    intent.setClass(this, RevampActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, LogInActivity.class);
                    // The login marker travels as the intent's flags value, not as an extra. This
                    // screen finishes, so it is not left behind the login screen.
                    intent.setFlags(LOGIN_SYSTEM_SETTING);
                    startActivity(intent);
                    finish();
                }
                break;
            // 清除图片缓存
            case R.id.systemsetting_clear:
                GlideCacheUtil.clearImageAllCache(getApplicationContext());
                Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
                break;
            // 退出登录
            case R.id.systemsetting_exit:
                Pref_Utils.cleanAllData(this);//清除本应用的本地数据
                GlideCacheUtil.clearImageAllCache(getApplicationContext());//清除本应用的图片缓存
                // After the data is cleared, PersonActivity is started and this screen finished,
                // so the back key does not return to settings after logout.
                intent.setClass(this, PersonActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
