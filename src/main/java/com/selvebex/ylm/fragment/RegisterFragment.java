/*
 * Registers a new account from a form with phone number, password, password confirmation, SMS code
 * and an optional invitation field. One TextWatcher shared by the four required fields enables the
 * register button only while all of them hold text. One click listener serves both the register
 * button and the send-code label. The send-code label validates the phone and passwords, then asks
 * the server for an SMS code and starts a countdown on the label on success. Register posts the
 * form with the password hashed, and a 200 state code opens LogInActivity and finishes the host
 * activity.
 */
package com.selvebex.ylm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.bean.ResponseJson;
import com.selvebex.ylm.bean.SMSValidation;
import com.selvebex.ylm.utils.CountDownTimerUtils;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.utils.MD5Util;
import com.selvebex.ylm.utils.SPUtils;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class RegisterFragment extends Fragment {
    private View view;
    private EditText mEdtRegisterPhoneNumber;
    private EditText mEdtRegisterPassWord;
    private EditText mEdtRegisterSurePassWord;
    private EditText mEdtRegisterVerifyNumber;
    private Button mBtnRegister;
    private TextView mTxtSendMsg;


    /**
     * Holds the invitation code sent as shareCode; it has no watcher, so leaving it empty never
     * disables the register button.
     */
    private EditText yaoqing_edit;

    /**
     * Taken from getContext() in onCreateView and used later by the network callbacks for toasts
     * and for reading the stored sex value.
     */
    private Context mContext;
    /**
     * Attached to the phone, password, confirmation and SMS code fields, so every callback here
     * runs for edits in any of the four.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start is the index where the edit begins, so the prompt shows once an edit begins
            // past the twentieth character (typing a 21st character gives start 20), in whichever
            // watched field is being edited.
            if (start>19){
                ToastUtils.showShortToast(getContext(),"密码只能是6-20位汉字或数字的组合哦");
            }
        }

        @RequiresApi(api = 16)
        @Override
        public void afterTextChanged(Editable editable) {
            // Enabled only when all four watched fields are non-empty: with phone, password and
            // confirmation filled but the SMS code empty, the button gets the btn_login_shape
            // background and stays disabled. Content is not validated here.
            if (!mEdtRegisterPhoneNumber.getText().toString().isEmpty() && !mEdtRegisterPassWord.getText().toString().isEmpty()
                    && !mEdtRegisterSurePassWord.getText().toString().isEmpty() && !mEdtRegisterVerifyNumber.getText().toString().isEmpty()) {
                mBtnRegister.setBackground(getResources().getDrawable(R.drawable.btn_shape_sure));
                mBtnRegister.setEnabled(true);

            } else {
                mBtnRegister.setBackground(getResources().getDrawable(R.drawable.btn_login_shape));
                mBtnRegister.setEnabled(false);
            }


        }
    };

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_fragment_register, container, false);
        mEdtRegisterPhoneNumber = (EditText) view.findViewById(R.id.edt_register_phone_number);
        mEdtRegisterPhoneNumber.addTextChangedListener(watcher);
        mEdtRegisterPassWord = (EditText) view.findViewById(R.id.edt_register_pass_word);
        mEdtRegisterPassWord.addTextChangedListener(watcher);
        mEdtRegisterSurePassWord = (EditText) view.findViewById(R.id.edt_register_sure_pass_word);
        yaoqing_edit = (EditText) view.findViewById(R.id.yaoqing_edit);
        mEdtRegisterSurePassWord.addTextChangedListener(watcher);
        mEdtRegisterVerifyNumber = (EditText) view.findViewById(R.id.edt_register_verify_number);
        mEdtRegisterVerifyNumber.addTextChangedListener(watcher);
        mBtnRegister = (Button) view.findViewById(R.id.btn_register_register);
        mBtnRegister.setOnClickListener(register);
        mTxtSendMsg = (TextView) view.findViewById(R.id.txt_sendmsg);
        mTxtSendMsg.setOnClickListener(register);
        mContext = getContext();
        return view;
    }

    /**
     * Dispatches on the clicked view's id; onCreateView sets it on both the register button and
     * the send-code label.
     */
    private View.OnClickListener register = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_register_register:
                    // Read from SPUtils under "sex", falling back to "00M" when nothing was
                    // stored, and sent as regiSex.
                    String regiSex = SPUtils.getString(mContext, "sex", "00M");
                    // Cancelable loading dialog; both request callbacks dismiss it once the
                    // request ends.
                    LoadingDailog.Builder builder=new LoadingDailog.Builder(getActivity())
                            .setMessage("注册中...")
                            .setCancelable(true);
                    final LoadingDailog dialog=builder.create();
                    dialog.show();
                    // Phone, sex, SMS code and invitation code go into the query string trimmed,
                    // while the password is trimmed, passed through MD5Util.MD5 and added as the
                    // regiPassword form parameter.
                    OkHttpUtils
                            .post()
                            .url("https://app-server.example:8881/ylm-client/appuser/a-user!saveAUser.do?regiMobile=" + mEdtRegisterPhoneNumber.getText().toString().trim() + "&regiSex=" + regiSex + "&authCode=" + mEdtRegisterVerifyNumber.getText().toString().trim()+
                                    "&shareCode=" + yaoqing_edit.getText().toString().trim())
                            .addParams("regiPassword", MD5Util.MD5(mEdtRegisterPassWord.getText().toString().trim()))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    dialog.dismiss();
                                    Toast.makeText(mContext, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // The fragment may have been detached while the request ran;
                                    // without an activity, getString, startActivity and the toasts
                                    // below have nothing to work with, so the response is dropped.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                                    // Only the state codes listed here produce feedback; any other
                                    // code leaves the form as it is with no message.
                                    String code = responseJson.getStateCode();
                                    // On 200 the user is sent to LogInActivity and the host
                                    // activity is finished, so going back does not return to this
                                    // form.
                                    if (code.equals("200")) {
                                        ToastUtils.showShortToast(mContext,getString(R.string.register_success));
                                        Intent intent = new Intent(getActivity(), LogInActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else if (code.equals("205")) {
                                        Toast.makeText(getActivity(), responseJson.getMsg(), Toast.LENGTH_SHORT).show();

                                    } else if (code.equals("204")) {
                                        Toast.makeText(getActivity(), responseJson.getMsg(), Toast.LENGTH_SHORT).show();

                                    } else if (code.equals("500")) {
                                        Toast.makeText(getActivity(), responseJson.getMsg(), Toast.LENGTH_SHORT).show();

                                    } else if (code.equals("400")) {
                                        Toast.makeText(getActivity(), responseJson.getMsg(), Toast.LENGTH_SHORT).show();

                                    }

                                }
                            });
                    break;
                case R.id.txt_sendmsg:
                    // 验证手机号，设置验证码获取
                    Pattern phonePattern = Pattern.compile("^((1[0-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
                    Matcher phoneMatcher = phonePattern.matcher(mEdtRegisterPhoneNumber.getText().toString().trim());
                    if (!phoneMatcher.matches()) {
                        DialogUtils.showPrompt(getContext(), "请输入正确的手机号码");

                        return;
                    }
                    // 验证密码
                    Pattern passwordPattern = Pattern.compile("^[0-9a-zA-Z_#]{6,20}$");
                    Matcher passwordMatcher = passwordPattern.matcher(mEdtRegisterSurePassWord.getText().toString().trim());

                    if (!passwordMatcher.matches()) {
                        DialogUtils.showPrompt(getContext(), "请输入6-20位字母或数字的组合");

                        return;
                    } else if (!mEdtRegisterPassWord.getText().toString().equals(mEdtRegisterSurePassWord.getText().toString())) {
                        DialogUtils.showPrompt(getContext(), "两次输入密码不一样");
                        return;
                    } else if (!mEdtRegisterPhoneNumber.getText().toString().isEmpty() && !mEdtRegisterPassWord.getText().toString().isEmpty()
                            && !mEdtRegisterSurePassWord.getText().toString().isEmpty()) {
                        mTxtSendMsg.setEnabled(true);
                        // Sends the trimmed phone number as phoneNumber; onError is empty, so a
                        // failed request leaves the label unchanged with no message.
                        OkHttpUtils
                                .get()
                                .url("https://app-server.example:8881/ylm-client/sys/send-msg!sendMsg.do?phoneNumber=" + mEdtRegisterPhoneNumber.getText().toString().trim())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        SMSValidation responseJson = GsonUtil.gsonToBean(response, SMSValidation.class);
                                        String code = responseJson.getStateCode();
                                        if (code.equals("200")) {
                                            // Started on the send-code label with 60000 and 1000
                                            // only after a 200 state code; the other listed codes
                                            // show the server message in a prompt dialog instead
                                            // of a toast.
                                            CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mTxtSendMsg, 60000, 1000);
                                            mCountDownTimerUtils.start();


                                        } else if (code.equals("204")) {
                                            DialogUtils.showPrompt(getContext(), responseJson.getMsg());

                                        } else if (code.equals("205")) {
                                            DialogUtils.showPrompt(getContext(), responseJson.getMsg());

                                        } else if (code.equals("500")) {
                                            DialogUtils.showPrompt(getContext(), responseJson.getMsg());

                                        }
                                    }
                                });
                    } else {
                        mTxtSendMsg.setEnabled(false);
                    }
                    break;

            }
        }
    };

}
