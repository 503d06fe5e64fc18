/*
 * Lets the user replace the account phone number: they type a new number, ask the server to send a
 * verification code to it, then submit the number together with the code. One click listener
 * handles all three views. Both requests are GET calls through OkHttpUtils, and each JSON reply is
 * parsed into ResponseJson, whose state code selects a toast, a prompt dialog or no reaction. Only
 * a "200" on the update writes the new number to the "phone" preference, which the back paths
 * read, and then opens MyInfoActivity.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.ResponseJson;
import com.selvebex.ylm.utils.CountDownTimerUtils;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class MyPhoneChangeActivity extends BaseActivity {
   private EditText mPhone;
    private Dialog dialog = null;
    private Button mBtnSure;
    private ImageView mImgBack;
    private TextView mMxtGetAuthCode;
    private EditText edt_auth;
    private String phone;
    //创建返回码
    private static final int RESULT_CODE = 0x01;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_myphone);
        setView();
    }

    private void makeStatusBarTransparent() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    private void setView() {

        mImgBack = (ImageView) findViewById(R.id.my_phone__back);
        mImgBack.setOnClickListener(myphoneListener);

        mPhone  = (EditText) findViewById(R.id.edt_phone);
        mMxtGetAuthCode = (TextView) findViewById(R.id.txt_get_auth_code);
        mMxtGetAuthCode.setOnClickListener(myphoneListener);
        mBtnSure = (Button) findViewById(R.id.btn_change_phone_sure);
        mBtnSure.setOnClickListener(myphoneListener);
        edt_auth = (EditText) findViewById(R.id.edt_auth);

    }

   private View.OnClickListener myphoneListener = new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           switch (v.getId()){

               case R.id.my_phone__back:
                   // Leaving without a change returns whatever number the preference holds at that
                   // moment, under RESULT_CODE 0x01.
                   phone = Pref_Utils.getString(MyPhoneChangeActivity.this, "phone", "");
                   Intent intent1 = new Intent(MyPhoneChangeActivity.this, MyPhoneActivity.class);
                   intent1.putExtra("phone", phone);
                   setResult(RESULT_CODE,intent1);
                   finish();
                   break;
               case R.id.txt_get_auth_code:
                   // The empty test uses the raw text while the length test trims it, so input
                   // made only of spaces passes the first test and fails the second with the same
                   // prompt.
                   if(!mPhone.getText().toString().isEmpty()) {
                       mMxtGetAuthCode.setEnabled(true);
                       if (mPhone.getText().toString().trim().length() != 11) {
                           DialogUtils.showPrompt(MyPhoneChangeActivity.this,"请输入正确电话号码");
                       } else {
                           // The countdown starts before the request is sent, so it runs even when
                           // the request fails or the server rejects the number.
                           CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mMxtGetAuthCode, 60000, 1000);
                           mCountDownTimerUtils.start();

                           // The number is URL-encoded so that characters typed into the field
                           // cannot break the query string.
                           OkHttpUtils.get().url("https://app.example:8881/ylm-client/sys/send-msg!sendMsg.do?phoneNumber="+Uri.encode(mPhone.getText().toString().trim())).build().execute(new StringCallback() {
                               @Override
                               public void onError(Call call, Exception e, int id) {

                               }

                               @Override
                               public void onResponse(String response, int id) {
                                   ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                                   // Only 200, 204, 400 and 500 produce feedback. Success shows a
                                   // short toast, the three other codes show the server's message
                                   // in a dialog, and any other code is ignored.
                                   String code = responseJson.getStateCode();
                                   if(code.equals("200")){
                                       Toast.makeText(MyPhoneChangeActivity.this, responseJson.getMsg(), Toast.LENGTH_SHORT).show();
                                   }else if(code.equals("204")){
                                       DialogUtils.showPrompt(MyPhoneChangeActivity.this, responseJson.getMsg());
                                   }else if(code.equals("400")){
                                       DialogUtils.showPrompt(MyPhoneChangeActivity.this, responseJson.getMsg());
                                   }else if(code.equals("500")){
                                       DialogUtils.showPrompt(MyPhoneChangeActivity.this, responseJson.getMsg());
                                   }
                               }
                           });
                       }
                   }else{
                       DialogUtils.showPrompt(MyPhoneChangeActivity.this,"请输入正确电话号码");
                   }
                   break;
               case R.id.btn_change_phone_sure:
                   // The new number is trimmed here, so leading or trailing spaces never reach the
                   // pattern or the request.
                   final String changephone = mPhone.getText().toString().trim();
                   final String oldphone = Pref_Utils.getString(MyPhoneChangeActivity.this, "phone");
                   String authCode = edt_auth.getText().toString();
                   if (changephone.isEmpty()) {
                       DialogUtils.showPrompt(MyPhoneChangeActivity.this,"手机号不能为空");
                   } else {
                       // The first alternative accepts a 1 followed by any two digits, so any
                       // 11-digit string starting with 1 matches. For example, 13812345678 matches
                       // as "138" plus "12345678", while 23812345678 or a 10-digit number does
                       // not.
                       Pattern p = Pattern.compile("^((1[0-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
                       Matcher m = p.matcher(changephone);
                       boolean isMatch = m.matches();
                       if (isMatch) {
                           // The old number comes from the preference and identifies the account.
                           // Only the auth code is URL-encoded; the new number goes as it is, and
                           // the pattern above has already limited it to digits.
                           OkHttpUtils.get().url("https://app.example:8881/ylm-client/appuser/a-user!updateUserPhone.do?regiMobile=" + oldphone + "&newPhone=" + changephone + "&authCode=" + Uri.encode(authCode)).build().execute(new StringCallback() {
                               @Override
                               public void onError(Call call, Exception e, int id) {

                               }

                               @Override
                               public void onResponse(String response, int id) {
                                   ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                                   String code = responseJson.getStateCode();
                                   if(code.equals("200")){
                                       // The preference is written only after a 200, so it follows
                                       // what the server accepted; MyPhoneActivity and the back
                                       // paths read the number from there.
                                       Pref_Utils.putString(MyPhoneChangeActivity.this, "phone", changephone);
                                       // MyInfoActivity is started as a new screen instead of
                                       // being sent a result, and this screen then finishes
                                       // itself.
                                       Intent intent = new Intent(MyPhoneChangeActivity.this, MyInfoActivity.class);
                                       startActivity(intent);
                                       finish();
                                       DialogUtils.showPrompt(MyPhoneChangeActivity.this, responseJson.getMsg());
                                   }else if(code.equals("204")){
                                       DialogUtils.showPrompt(MyPhoneChangeActivity.this, responseJson.getMsg());
                                   }else if(code.equals("400")){
                                       DialogUtils.showPrompt(MyPhoneChangeActivity.this, responseJson.getMsg());
                                   }else if(code.equals("500")){
                                       DialogUtils.showPrompt(MyPhoneChangeActivity.this, responseJson.getMsg());
                                   }
                               }
                           });
                       }else {
                           DialogUtils.showPrompt(MyPhoneChangeActivity.this,"请输入正确的手机号");
                       }
                   }
                   break;

           }
       }
   };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same route as the back image: it rereads the stored number and
        // returns it with RESULT_CODE.
        if(keyCode==event.KEYCODE_BACK){
            String phone = Pref_Utils.getString(MyPhoneChangeActivity.this, "phone");
            Intent intent1 = new Intent(MyPhoneChangeActivity.this, MyPhoneActivity.class);
            intent1.putExtra("phone", phone);
            setResult(RESULT_CODE, intent1);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
