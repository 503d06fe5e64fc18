/*
 * Lets a signed-in user change their password. The submit handler checks the old, new and
 * confirmation fields, then posts MD5 hashes of the old and new passwords along with the phone
 * number stored in preferences. On a 200 reply it opens the login screen and finishes itself. A
 * shared text watcher on all three fields shows a length hint when typing goes past position 18.
 */
package com.selvebex.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.ResponseJson;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.utils.MD5Util;
import com.selvebex.ylm.utils.RegexUtils;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RevampActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBack;
    private TextView revamp_password;
    private EditText mYuanPassWord;
    private EditText mNewPassWord;
    private EditText mSureNewPassWord;
    private LoadingDailog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revamp);
        setView();
    }

    private void setView() {
        mBack = (RelativeLayout) findViewById(R.id.revamp__back);
        revamp_password = (TextView) findViewById(R.id.revamp_login_password);
        mYuanPassWord = (EditText) findViewById(R.id.yuan_password);
        mNewPassWord = (EditText) findViewById(R.id.new_password);
        mSureNewPassWord = (EditText) findViewById(R.id.surenew_password);

        mBack.setOnClickListener(this);
        revamp_password.setOnClickListener(this);

        mYuanPassWord.addTextChangedListener(watcher);
        mNewPassWord.addTextChangedListener(watcher);
        mSureNewPassWord.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.revamp__back:
                finish();
                break;
            case R.id.revamp_login_password:
                // All three trimmed fields must be non-empty; otherwise only a toast is shown and
                // nothing is sent.
                if (!mYuanPassWord.getText().toString().trim().isEmpty() && !mNewPassWord.getText().toString().trim().isEmpty() && !mSureNewPassWord.getText().toString().trim().isEmpty()) {
                    // The phone number is read from preferences under the key "phone" and sent as
                    // the regiMobile query parameter to identify the account.
                    String phone = Pref_Utils.getString(RevampActivity.this, "phone");
                    // The comparison uses trimmed text; break leaves the switch, so no request is
                    // made.
                    if (mNewPassWord.getText().toString().trim().equals(mYuanPassWord.getText().toString().trim())) {
                        DialogUtils.showPrompt(RevampActivity.this, "新密码与旧密码相同，请检查");
                        break;
                    }
                    // The confirmation must match the new password before any length check runs.
                    if (mSureNewPassWord.getText().toString().trim().equals(mNewPassWord.getText().toString().trim())) {

                        // Together with the next check, the trimmed new password must be 6 to 20
                        // characters inclusive: 5 is rejected, 6 and 20 are accepted, 21 is
                        // rejected.
                        if (mNewPassWord.getText().toString().trim().length() > 20) {
                            DialogUtils.showPrompt(RevampActivity.this, "密码长度不能大于20位");
                            break;
                        }
                        if (mNewPassWord.getText().toString().trim().length() < 6) {
                            DialogUtils.showPrompt(RevampActivity.this, "密码长度不能小于6位");
                            break;
                        }
                        // Both passwords are hashed with MD5Util before sending. The new value is
                        // taken from the confirmation field, which is equal to the new field at
                        // this point.
                        OkHttpUtils.post()
                                .url("https://api.example:8881/ylm-client/appuser/a-user!updateUserPassword.do?regiMobile=" + phone)
                                .addParams("oldPassword", MD5Util.MD5(mYuanPassWord.getText().toString().trim()))
                                .addParams("password", MD5Util.MD5(mSureNewPassWord.getText().toString().trim()))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                                        responseJson.getDataList();
                                        String code = responseJson.getStateCode();
                                        // Codes 204, 400 and 500 show the server's message; any
                                        // other code produces no feedback.
                                        if (code.equals("200")) {
                                            Toast.makeText(RevampActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(RevampActivity.this, LogInActivity.class);
                                            startActivity(intent);
                                            // Finishing removes this screen so that Back from the
                                            // login screen does not return to the change form.
                                            finish();
                                        }else if (code.equals("204")){
                                            DialogUtils.showPrompt(RevampActivity.this, responseJson.getMsg());
                                        }else if (code.equals("400")){
                                            DialogUtils.showPrompt(RevampActivity.this, responseJson.getMsg());
                                        }else if (code.equals("500")){
                                            DialogUtils.showPrompt(RevampActivity.this, responseJson.getMsg());
                                        }
                                    }
                                });
                    } else {
                        DialogUtils.showPrompt(RevampActivity.this, "两次输入的密码不相同");
                        break;
                    }

                } else {
                    Toast.makeText(RevampActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * One watcher instance serves all three password fields.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            RegexUtils.stringFilter(s.toString());
            // start is the index where the edit begins, so typing the 20th character (start 19) or
            // anything beyond it shows the 6-20 character hint.
            if (start > 18) {
                ToastUtils.showShortToast(RevampActivity.this, "密码只能是6-20位字母或数字的组合哦");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    // Rejects spaces and line breaks; any other input is kept unchanged
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = null;
            // Returning the empty string drops the inserted text; returning null leaves the input
            // as typed.
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                ToastUtils.showShortToast(RevampActivity.this, "密码只能是6-20位字母或数字的组合哦");
                result = "";
            }
            return result;
        }
    };

}
