/*
 * Registration screen with phone, password and verification code inputs and a checker, initInfo,
 * that reports problems through toasts. initInfo runs every check on its own, so one call can show
 * several toasts at once. It only shows the success toast when the phone has exactly 11
 * characters, the password at least 8 and the code exactly 4.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.xwutils.AuthCodeTimer;

/**
 * 注册界面
 */

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Public text view for requesting a code; timer holds the AuthCodeTimer for it.
     */
    public TextView get_authcode;
    private EditText regist_phone, register_password, authcode;
    private Button register;
    private AuthCodeTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    //判断输入情况
    private void initInfo() {
        Log.i("====info", regist_phone.getText().length() + "===" + register_password.getText().length());
        //判断手机号
        if (regist_phone.getText().toString().equals("")) {
            Toast.makeText(this, "请输入你的手机号", Toast.LENGTH_SHORT).show();
        }
        // The non-short-circuit & evaluates both sides; a non-empty phone of any length other than
        // 11 gets this toast.
        if (!regist_phone.getText().toString().equals("") & !(regist_phone.getText().length() == 11)) {
            Toast.makeText(this, "手机号输入不完整", Toast.LENGTH_SHORT).show();
        }

        //密码不能为空
        if (register_password.getText().toString().equals("")) {
            Toast.makeText(this, "请填写你的密码", Toast.LENGTH_SHORT).show();
        }
        //密码长度不能小于八位
        if (!register_password.getText().toString().equals("") & register_password.getText().length() < 8) {
            Toast.makeText(this, "密码长度不能小于八位", Toast.LENGTH_SHORT).show();
        }

        //判断短信验证码
        if (authcode.getText().toString().equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }
        // Accepts 4 or more characters, while the success check below needs exactly 4.
        if (!authcode.getText().toString().equals("") & !(authcode.getText().length() >= 4)) {
            Toast.makeText(this, "验证码输入不完整", Toast.LENGTH_SHORT).show();
        }

        // Example: phone of 11, password of 8 and code of 4 characters gives the success toast; a
        // 12-character password also passes.
        if (regist_phone.getText().length() == 11 & register_password.getText().length() >= 8 & authcode.getText().length() == 4)

        {
            Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
        }
    }

    public void go(View v) {
        // Opens MainActivity without finishing this screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
