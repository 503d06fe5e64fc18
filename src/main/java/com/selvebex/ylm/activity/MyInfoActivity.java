/*
 * Shows the logged-in user's profile (nickname, phone, sex, birthday and head image) and sends
 * each field to its own editing screen. onResume fetches the profile from the server every time,
 * so changes made in the nickname and sex screens appear when the user comes back. The birthday is
 * edited here with a date picker: the new date is shown at once and sent to the server, and the
 * old text is restored on a network error. Logging out clears all stored preferences and the image
 * cache before returning to PersonActivity.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.ResponseJson;
import com.selvebex.ylm.bean.UserInfo;
import com.selvebex.ylm.utils.DateUtil;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GlideCacheUtil;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.view.DatePickerDialog;
import com.selvebex.ylm.xwactivity.PersonActivity;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 个人信息界面的Activity
 */

public class MyInfoActivity extends BaseActivity {
    private RelativeLayout mMyInfoBack;
    private RelativeLayout mRlNickName;
    private RelativeLayout mRlPhone;
    private RelativeLayout mRlSex;
    private RelativeLayout mRlAge;
    /**
     * These request codes are matched in onActivityResult. Of them, only PHONE_REQUEST_CODE is
     * passed to startActivityForResult in this class.
     */
    private static final int NAME_REQUEST_CODE = 1;
    private static final int PHONE_REQUEST_CODE = 2;
    private static final int SEX_REQUEST_CODE = 3;
    private static final int AGE_REQUEST_CODE = 4;
    private Button exit_login;
    private CircleImageView mCircleImageView;
    private TextView mTxtNickName;
    private TextView mTxtPhone;
    /**
     * nickName and mSex are filled in by getInfo and passed as extras to the editing screens. They
     * stay null until the first successful response.
     */
    private String nickName;
    private String phone;
    private String mSex;
    private String mAge;
    private TextView mTxtSex;
    private TextView mTxtAge;
    private String headPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        setStatusBarBg(R.color.child_age_backgroud_color);
        setView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched again on every resume because the nickname and sex editors are
        // started without a result and send nothing back.
        getInfo();

        String filePath = Pref_Utils.getString(MyInfoActivity.this, "headpath", "");
        Pref_Utils.putString(MyInfoActivity.this, "headpath", filePath);

        // An empty path shows the default logo. A path starting with "http" is loaded as a URL,
        // and anything else is loaded as a local file.
        if (!filePath.equals("")) {
            if (filePath.startsWith("http")) {
                Glide.with(this).load(filePath).into(mCircleImageView);
            } else {
                Glide.with(this).load(new File(filePath)).into(mCircleImageView);
            }
        } else {
            mCircleImageView.setImageResource(R.mipmap.logo);
        }
    }

    private void getInfo() {
        // The phone is read from preferences on every call, and it is also kept in the field for
        // the birthday update.
        phone = Pref_Utils.getString(this, "phone", "");
        String url = "https://www.ylm-server.example:8881/ylm-client/appuser/a-user!getAUser.do?regiMobile=" + phone;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                        List<UserInfo> info = responseJson.getDataList();
                        String code = responseJson.getStateCode();
                        // On code 200, only the first element of the data list is used.
                        if (code.equals("200")) {
                            nickName = info.get(0).getRegiNice();
                            mSex = info.get(0).getRegiSex();
                            mAge = info.get(0).getBabyBirthday();

                            mTxtNickName.setText(nickName);
                            mTxtPhone.setText(phone);
                            // The server codes "00M" and "00W" are shown as 男 and 女. Any other
                            // value leaves the sex text as it was.
                            if (mSex.equals("00M")) {
                                mTxtSex.setText("男");
                            } else if (mSex.equals("00W")) {
                                mTxtSex.setText("女");
                            }
                            mTxtAge.setText(mAge);
                        } else if (code.equals("204")) {
                            DialogUtils.showPrompt(MyInfoActivity.this, responseJson.getMsg());
                        } else if (code.equals("400")) {
                            DialogUtils.showPrompt(MyInfoActivity.this, responseJson.getMsg());
                        } else if (code.equals("500")) {
                            DialogUtils.showPrompt(MyInfoActivity.this, responseJson.getMsg());
                        }
                    }
                });
    }

    private void setView() {
        exit_login = (Button) findViewById(R.id.exit_login);
        mCircleImageView = (CircleImageView) findViewById(R.id.circle_img);
        mMyInfoBack = (RelativeLayout) findViewById(R.id.myuserinfo_back);
        mRlNickName = (RelativeLayout) findViewById(R.id.rl_nick);
        mRlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        mRlSex = (RelativeLayout) findViewById(R.id.rl_sex);

        mRlAge = (RelativeLayout) findViewById(R.id.rl_age);

        mTxtNickName = (TextView) findViewById(R.id.txt_nick_name);
        mTxtPhone = (TextView) findViewById(R.id.txt_phone_myinfo);
        mTxtSex = (TextView) findViewById(R.id.txt_sex);
        mTxtAge = (TextView) findViewById(R.id.txt_age);

        exit_login.setOnClickListener(myInfoListener);
        mCircleImageView.setOnClickListener(myInfoListener);
        mMyInfoBack.setOnClickListener(myInfoListener);
        mRlNickName.setOnClickListener(myInfoListener);
        mRlPhone.setOnClickListener(myInfoListener);
        mRlSex.setOnClickListener(myInfoListener);

        mRlAge.setOnClickListener(myInfoListener);
    }

    private View.OnClickListener myInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                // 个人信息界面返回键
                case R.id.myuserinfo_back:
                    finish();
                    break;
                case R.id.circle_img:
                    // Unlike the other editors, opening the head image screen also finishes this
                    // screen.
                    intent = new Intent(MyInfoActivity.this, HeadPortraitActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                // 修改昵称
                case R.id.rl_nick:
                    intent = new Intent(MyInfoActivity.this, NickNameActivity.class);
                    intent.putExtra("nick", nickName);
                    startActivity(intent);
                    break;
                case R.id.rl_phone:
                    intent = new Intent(MyInfoActivity.this, MyPhoneActivity.class);
                    // This is started for a result. onActivityResult reads the returned "phone"
                    // extra and shows it.
                    startActivityForResult(intent, PHONE_REQUEST_CODE);
                    break;
                case R.id.rl_sex:
                    intent = new Intent(MyInfoActivity.this, ChooseSexActivity.class);
                    intent.putExtra("sex", mSex);
                    startActivity(intent);
                    break;
                case R.id.rl_age:
                    // The picker always opens on 1990-01-01, not on the birthday that is currently
                    // shown.
                    showDateDialog(DateUtil.getDateForString("1990-01-01"));
                    break;
                // 退出登录
                case R.id.exit_login:
                    // This removes every stored preference, including the phone and the head path,
                    // and then clears the image cache before going to PersonActivity.
                    Pref_Utils.cleanAllData(MyInfoActivity.this);//清除本应用的本地数据
                    GlideCacheUtil.clearImageAllCache(getApplicationContext());//清除本应用的图片缓存
                    intent = new Intent(MyInfoActivity.this, PersonActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    private void showDateDialog(List<Integer> date) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // The month and day get a leading zero when they are 9 or below. For example,
                // {2015, 3, 12} becomes "2015-03-12".
                String str = date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1])
                        + "-" + (date[2] > 9 ? date[2] : "0" + date[2]);
                // The old text is saved so that onError can put it back after the new date has
                // been shown ahead of the server's answer.
                final CharSequence before = mTxtAge.getText();
                mTxtAge.setText(str);
                String url = "https://www.ylm-server.example:8881/ylm-client/appuser/a-user!updateUserBirthday.do?regiMobile=" + phone + "&babyBirthday=" + str;
                OkHttpUtils.get()
                        .url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                mTxtAge.setText(before);
                                Toast.makeText(MyInfoActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                                String code = responseJson.getStateCode();
                                if (code.equals("200")) {
                                    // On success the server's own message is shown in a toast, and
                                    // the new date stays on screen.
                                    Toast.makeText(MyInfoActivity.this, responseJson.getMsg(), Toast.LENGTH_SHORT).show();
                                } else if (code.equals("204")) {
                                    DialogUtils.showPrompt(MyInfoActivity.this, responseJson.getMsg());
                                } else if (code.equals("400")) {
                                    DialogUtils.showPrompt(MyInfoActivity.this, responseJson.getMsg());
                                } else if (code.equals("500")) {
                                    DialogUtils.showPrompt(MyInfoActivity.this, responseJson.getMsg());
                                }

                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1)
                .setSelectDay(date.get(2) - 1);
        // Today's year, month and day become the picker's maximums. Today's date is parsed twice,
        // once for the month and once for the day.
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        Dialog dateDialog = builder.create();
        dateDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回时未带回数据
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case PHONE_REQUEST_CODE:
                String phone = data.getStringExtra("phone");
                mTxtPhone.setText(phone);
                break;
            case AGE_REQUEST_CODE:
                String age = data.getStringExtra("age");
                mTxtAge.setText(age);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, and the event is still passed on to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(); //返回
        }
        return super.onKeyDown(keyCode, event);
    }

}
