/*
 * Edits the user's nickname. The field is prefilled from the "nick" intent extra, every edit is
 * passed through RegexUtils.stringFilter, and the save view sends the new name to the server along
 * with the stored phone number. A "200" reply stores the trimmed name in the "nickname" preference
 * and closes the screen; the other handled codes show the server's message. Back, by view or by
 * key, just finishes without setting a result.
 */
package com.selvebex.ylm.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.ResponseJson;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.utils.RegexUtils;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class NickNameActivity extends BaseActivity {
 private TextView mNickSave;
 private EditText mNickName;
 private RelativeLayout mImgBack;
 //创建返回码
 private static final int RESULT_CODE = 0x01;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        setView();
    }
    private void setView() {
        mImgBack = (RelativeLayout) findViewById(R.id.nick_name__back);
        mImgBack.setOnClickListener(nicknamelistener);
        mNickName = (EditText) findViewById(R.id.edt_get_nickname);
        mNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // 过滤掉不允许的字符
                String text = mNickName.getText().toString();
                String filtered = RegexUtils.stringFilter(text);
                // Writing back only when the filter changed something keeps this from looping.
                // setText calls this watcher again, and that nested call stops once filtering
                // leaves the text as it is.
                if (!text.equals(filtered)) {
                    mNickName.setText(filtered);
                    // The cursor is moved to the end of the filtered text after the replacement.
                    mNickName.setSelection(filtered.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The field is prefilled after the watcher is attached, so an incoming nickname is
        // filtered the same way as typed text.
        String nickname = getIntent().getStringExtra("nick");
        if(nickname!=null){
            mNickName.setText(nickname);
        }
        mNickSave = (TextView) findViewById(R.id.nick_save);
        mNickSave.setOnClickListener(nicknamelistener);

    }
    private View.OnClickListener nicknamelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.nick_name__back:
                    finish();
                    break;
                case R.id.nick_save:
                    String nickName = Pref_Utils.getString(NickNameActivity.this, "nickname", "");
                    final String phone = Pref_Utils.getString(NickNameActivity.this, "phone", "");
                    // Blank or whitespace-only names are refused. The trimmed text is used only
                    // for this test and for the value stored on success.
                    if(!mNickName.getText().toString().trim().isEmpty()) {
                        // The untrimmed text is compared with the stored name, so "abc " and "abc"
                        // count as different. An identical name gets a toast and sends no request.
                        if (!nickName.equals(mNickName.getText().toString())) {
                         // The phone from the preference identifies the account; the nickname is
                         // sent untrimmed and URL-encoded.
                         OkHttpUtils.get().url("https://app.example:8881/ylm-client/appuser/a-user!updateUserNice.do?regiMobile=" + phone + "&regiNice=" + Uri.encode(mNickName.getText().toString())).build().execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {

                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                                 String code = responseJson.getStateCode();
                                 if(code.equals("200")){
                                     // The value is read from the field again when the reply
                                     // arrives and then trimmed, so it is whatever the field holds
                                     // at that moment.
                                     Pref_Utils.putString(NickNameActivity.this,"nickname", mNickName.getText().toString().trim());
                                     Toast.makeText(NickNameActivity.this, responseJson.getMsg(), Toast.LENGTH_SHORT).show();
                                     finish();

                                 }else if(code.equals("204")){
                                     DialogUtils.showPrompt(NickNameActivity.this, responseJson.getMsg());
                                 }else if(code.equals("400")){
                                     DialogUtils.showPrompt(NickNameActivity.this, responseJson.getMsg());
                                 }else if(code.equals("500")){
                                     DialogUtils.showPrompt(NickNameActivity.this, responseJson.getMsg());
                                 }

                             }
                         });
                        } else {
                            Toast.makeText(NickNameActivity.this, "和旧昵称重复", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(NickNameActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen without a result, the same as the back view.
        if(keyCode==event.KEYCODE_BACK){
        finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
