/*
 * Personal home page whose content depends on whether a phone number is saved in preferences under
 * "phone". Every time the page is shown, onResume calls isLogin. isLogin either shows the
 * logged-in views with the cached nickname and avatar and then fetches the user record, or shows
 * the login prompt. getInfo asks the server for the user with OkHttpUtils. On success it saves the
 * coin balance and share code to preferences, shows the balance and sets the JPush alias to the
 * user's key. The navigation handlers read the phone field set by isLogin and send users without a
 * saved phone to LogInActivity.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.AddressActivity;
import com.selvebex.ylm.activity.BaseActivity;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.activity.MengCurrencyActivity;
import com.selvebex.ylm.activity.MessageInfoActivity;
import com.selvebex.ylm.activity.MyCollectActivity;
import com.selvebex.ylm.activity.MyInfoActivity;
import com.selvebex.ylm.bean.ResponseJson;
import com.selvebex.ylm.bean.UserInfo;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * 个人主页
 */

public class PersonActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtRegiMb;
    private CircleImageView portrait_image;
    private LinearLayout my_massage;
    private TextView mTxtIsLogin, mTxtNick, mTxtPhone;
    private LinearLayout mSuccessLogin;
    /**
     * Phone from preferences, refreshed on each resume; an empty string means not logged in.
     */
    private String phone;
    /**
     * Key of the fetched user, used as the push alias.
     */
    private String userKey;
    /**
     * Passed as the intent flags of every LogInActivity launch from this page.
     */
    private static final int ACTIVITY_MAKE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        initView();
    }

    @Override
    protected void onResume() {
        // Checking login in onResume refreshes the page after returning from login or the profile
        // page.
        super.onResume();
        isLogin();
    }

    private void getInfo() {
        // The saved phone is appended to the query string as the regiMobile parameter.
        OkHttpUtils.get()
                .url("https://api.example:8881/ylm-client/appuser/a-user!getAUser.do?regiMobile=" + phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                        List<UserInfo> info = responseJson.getDataList();
                        // Needs code "200" and a non-empty user list; only the first UserInfo is
                        // used.
                        if (responseJson.getStateCode().equals("200") && info != null && !info.isEmpty()) {
                            userKey = info.get(0).getKey();
                            // Balance is stored as an int under "regiMb" and the share code under
                            // "shareCode" for other screens to read.
                            Pref_Utils.putInt(PersonActivity.this, "regiMb", info.get(0).getRegiMb());
                            Pref_Utils.putString(PersonActivity.this, "shareCode", info.get(0).getShareCode());
                            // A balance of 120 is shown as "120币".
                            txtRegiMb.setText(info.get(0).getRegiMb() + "币");
                            // 开启推送功能
                            JPushInterface.setAlias(PersonActivity.this, userKey, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                    Log.e("msg", "userkey====" + userKey);
                                }
                            });
                        }
                    }
                });
    }

    private void initView() {
        portrait_image = (CircleImageView) findViewById(R.id.person_circle_img);
        portrait_image.setOnClickListener(this);
        my_massage = (LinearLayout) findViewById(R.id.my_massage);
        mTxtIsLogin = (TextView) findViewById(R.id.txt_islogin);
        mSuccessLogin = (LinearLayout) findViewById(R.id.ll_login_success);
        mTxtNick = (TextView) findViewById(R.id.txt_success_nick);
        mTxtPhone = (TextView) findViewById(R.id.txt_success_phone);
        txtRegiMb = (TextView) findViewById(R.id.textView_mengbi);
    }

    private void isLogin() {
        // Empty string is the default, so a missing value also counts as logged out.
        phone = Pref_Utils.getString(PersonActivity.this, "phone", "");
        if (!phone.equals("")) {
            txtRegiMb.setVisibility(View.VISIBLE);
            mSuccessLogin.setVisibility(View.VISIBLE);
            mTxtIsLogin.setVisibility(View.GONE);
            String nick = Pref_Utils.getString(PersonActivity.this, "nickname", "");
            String filePath = Pref_Utils.getString(PersonActivity.this, "headpath", "");
            if (!filePath.equals("")) {
                // Glide cancels an earlier request on the same ImageView, so the branch below
                // decides what is finally shown.
                Glide.with(this).load(filePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(portrait_image);
                // Paths starting with "http" load as a network image, and anything else as a local
                // file.
                if (filePath.startsWith("http")) {
                    Glide.with(this).load(filePath).into(portrait_image); //加载网络图片
                } else {
                    Glide.with(this).load(new File(filePath)).into(portrait_image); //加载本地图片
                }
            } else {
                // Without a saved avatar path the default logo is shown.
                portrait_image.setImageResource(R.mipmap.logo_my);
            }
            mTxtPhone.setText(phone);
            mTxtNick.setText(nick);
            // The user record is only fetched when a phone is saved.
            getInfo();
        } else {
            txtRegiMb.setVisibility(View.GONE);
            mTxtIsLogin.setVisibility(View.VISIBLE);
            mSuccessLogin.setVisibility(View.GONE);
            portrait_image.setImageResource(R.mipmap.logo_my);
            // The login prompt only gets its click listener in the logged-out branch, and the
            // prompt is hidden once logged in.
            mTxtIsLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonActivity.this, LogInActivity.class);
                    intent.setFlags(ACTIVITY_MAKE);
                    startActivity(intent);
                }
            });
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Each guarded case opens its page when a phone is saved and otherwise opens LogInActivity
     * with ACTIVITY_MAKE; the lx case needs no login.
     */
    public void goNextActivity(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.my_favorite: {
                if (!phone.equals("")) {
                    intent.setClass(this, MyCollectActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, LogInActivity.class);
                    intent.setFlags(ACTIVITY_MAKE);
                    startActivity(intent);
                }
                break;
            }
            case R.id.event_registration: {
                if (!phone.equals("")) {
                    intent.setClass(this, MyRegistrationActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, LogInActivity.class);
                    intent.setFlags(ACTIVITY_MAKE);
                    startActivity(intent);
                }
                break;
            }
            case R.id.mb_money: {
                if (!phone.equals("")) {
                    intent.setClass(this, MengCurrencyActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, LogInActivity.class);
                    intent.setFlags(ACTIVITY_MAKE);
                    startActivity(intent);
                }
                break;
            }
            case R.id.shopping_address: {
                if (!phone.equals("")) {
                    intent.setClass(this, AddressActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, LogInActivity.class);
                    intent.setFlags(ACTIVITY_MAKE);
                    startActivity(intent);
                }
                break;
            }
            case R.id.my_massage:
                if (!phone.equals("")) {
                    intent.setClass(this, MessageInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, LogInActivity.class);
                    intent.setFlags(ACTIVITY_MAKE);
                    startActivity(intent);
                }
                break;

            // Contact us opens without any login check.
            case R.id.lx:
                intent.setClass(this, ContactUsActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.person_circle_img:
                if (!phone.equals("")) {
                    intent.setClass(this, MyInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this, LogInActivity.class);
                    intent.setFlags(ACTIVITY_MAKE);
                    startActivity(intent);
                }
                break;

        }
    }

    //进入设置
    public void systemsetting(View view) {
        // Settings opens without a login check.
        Intent intent = new Intent(this, SystemSettingActivity.class);
        startActivity(intent);
    }
}
