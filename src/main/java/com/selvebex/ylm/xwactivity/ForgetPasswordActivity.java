/*
 * Resets a password in two steps. Tapping the send-code text validates the phone and the new
 * password, then asks the server to text a verification code. Tapping the submit button sends the
 * phone, the code and an MD5 hash of the new password. The activity is itself the listener for the
 * code request: its OnSucess starts a countdown on the send text when stateCode is "200". The
 * reset request uses its own anonymous listener, which closes the screen on "200". A TextWatcher
 * on the code field changes the submit button's background once a code is typed.
 */
package com.selvebex.ylm.xwactivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.utils.CountDownTimerUtils;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.MD5Util;
import com.selvebex.ylm.xwbean.ForgetPwBean;
import com.selvebex.ylm.xwbean.SendMsgBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.ForgetPwRequest;
import com.selvebex.ylm.xwrequest.SendMsgRequest;
import com.selvebex.ylm.xwutils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity  extends MyBaseActivity implements View.OnClickListener, RequestListern,TextWatcher {
    private EditText mEdtRegisterPhoneNumber;
    private EditText mEdtRegisterPassWord;
    private EditText mEdtRegisterSurePassWord;
    private TextView mTxtSendMsg;
    private EditText mEdtRegisterVerifyNumber;
    private Button btn_register_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    private void initView(){
        mEdtRegisterPhoneNumber = (EditText) findViewById(R.id.edt_register_phone_number);
        mEdtRegisterPassWord = (EditText) findViewById(R.id.edt_register_pass_word);
        mEdtRegisterSurePassWord = (EditText) findViewById(R.id.edt_register_sure_pass_word);
        mTxtSendMsg = (TextView) findViewById(R.id.txt_sendmsg);
        mEdtRegisterVerifyNumber = (EditText) findViewById(R.id.edt_register_verify_number);
        // Only the verification-code field is watched; typing in the phone or password fields does
        // not restyle the submit button.
        mEdtRegisterVerifyNumber.addTextChangedListener(this);
        mTxtSendMsg.setOnClickListener(this);

        btn_register_register = (Button) findViewById(R.id.btn_register_register);
        btn_register_register.setOnClickListener(this);
    }
    public void finish(View view){
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //发送短信
            case R.id.txt_sendmsg:
                //判断手机号是否正确
                Pattern phonePattern = Pattern.compile("^((1[0-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
                // The trimmed phone must be 11 characters. The first alternative already accepts
                // any "1" plus two digits, e.g. "13812345678" is "138" and then the 8 digits
                // "12345678".
                Matcher phoneMatcher = phonePattern.matcher(mEdtRegisterPhoneNumber.getText().toString().trim());
                boolean wrongPhone = !phoneMatcher.matches();
                //判断用户密码是否正确
                Pattern passwordPattern = Pattern.compile("^[0-9a-zA-Z_#]{6,20}$");
                // The rule is applied to the confirmation field: 6 to 20 letters, digits, "_" or
                // "#". For example, "abc#12" passes and "abc12" (5 characters) fails.
                Matcher passwordMatcher = passwordPattern.matcher(mEdtRegisterSurePassWord.getText().toString().trim());
                boolean wrongPassword = !passwordMatcher.matches();

                // The checks run in order and only the first failure is prompted. No request is
                // sent unless all three pass.
                if (wrongPhone == true) {
                    DialogUtils.showPrompt(this, "请输入正确的手机号码");
                } else if (wrongPassword == true) {
                    DialogUtils.showPrompt(this, "请输入6-20位字母或数字的组合");
                } else if (!mEdtRegisterPassWord.getText().toString().equals(mEdtRegisterSurePassWord.getText().toString())) {
                    DialogUtils.showPrompt(this, "两次输入密码不一样");
                } else {
                    SendMsgRequest sendMsgRequest = new SendMsgRequest();
                    String phone = mEdtRegisterPhoneNumber.getText().toString().trim();
                    // This activity is passed as the listener, so the reply arrives in the
                    // OnSucess and OnError methods below.
                    sendMsgRequest.requestBestData(this,
                            phone, this);
                }
                break;
            //提交新密码
            case R.id.btn_register_register:
                // An empty code makes the click do nothing at all, with no prompt shown.
                if (!TextUtils.isEmpty(mEdtRegisterVerifyNumber.getText().toString())) {
                    Utils.HideKeyBord(this,mEdtRegisterVerifyNumber);
                    showDialog();
                    // The server receives the MD5 of the trimmed first password field, never the
                    // plain text.
                    String password = MD5Util.MD5(mEdtRegisterPassWord.getText().toString().trim());
                    ForgetPwRequest forgetPwRequest = new ForgetPwRequest();
                    forgetPwRequest.requestBestData(this,
                            mEdtRegisterPhoneNumber.getText().toString().trim(),
                            mEdtRegisterVerifyNumber.getText().toString(),
                            password,
                            new RequestListern() {
                                @Override
                                public void OnSucess(String string) {
                                    if (string!=null){
                                        dissMissDialog();
                                        Gson gson = new Gson();
                                        ForgetPwBean forgetPwBean = gson.fromJson(string,
                                                ForgetPwBean.class);
                                        // A "200" shows the server message and closes the screen.
                                        // Any other code shows the message and leaves the form
                                        // open, so the user can correct and resubmit.
                                        if (forgetPwBean.getStateCode().equals("200")){
                                            Toast.makeText(ForgetPasswordActivity.this, ""+forgetPwBean.getMsg(), Toast.LENGTH_SHORT).show();
                                            finish();
                                        }else {
                                            Toast.makeText(ForgetPasswordActivity.this, ""+forgetPwBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void OnError(Exception error) {
                                    // The loading dialog opened before the request is dismissed on
                                    // failure as well as on a non-null reply.
                                    dissMissDialog();
                                    Toast.makeText(ForgetPasswordActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSucess(String string) {
        if (string!=null){
            Gson gson = new Gson();
            SendMsgBean sendMsgBean = gson.fromJson(string,SendMsgBean.class);
            if (sendMsgBean.getStateCode().equals("200")){
                // A 60000 ms run with 1000 ms steps gives 60 one-second ticks on the send text. A
                // new timer is created for each successful send.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mTxtSendMsg, 60000, 1000);
                mCountDownTimerUtils.start();
            }else {
                Toast.makeText(ForgetPasswordActivity.this, ""+sendMsgBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void OnError(Exception error) {

    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The button switches to btn_shape_sure once the code field has text. Nothing here
        // switches it back when the field is cleared.
        if (!TextUtils.isEmpty(mEdtRegisterVerifyNumber.getText().toString())) {
            btn_register_register.setBackground(getResources().getDrawable(R.drawable.btn_shape_sure));
        }
    }
}
