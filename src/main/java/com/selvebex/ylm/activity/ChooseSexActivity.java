/*
 * Shows a two-way sex choice, starting from the value passed in the "sex" extra, and saves a new
 * choice to the server. Tapping a row moves the check image to that row and sets sex to "00M" or
 * "00W". The save button sends the phone number stored in preferences, together with that value,
 * in a GET request. When the reply's state code is "200", the value is written to preferences
 * under "sex", the server message is toasted and the screen closes. Codes "204", "400" and "500"
 * show the message in a prompt dialog and keep the screen open. Both back paths close the screen
 * without saving.
 */
package com.selvebex.ylm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.ResponseJson;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ChooseSexActivity extends BaseActivity{

    private ImageView mBoy,mGril;

    private RelativeLayout mImgBack,mChooseBoy,mChooseGril;

    private TextView mSexSave;

    /**
     * Current choice. It is seeded from the launching intent, overwritten by row taps, and sent by
     * the save request.
     */
    private String sex;

    private static final int RESULT_CODE = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosesex);
        // Read before setView, because setView uses it to decide which check to show first.
        sex = getIntent().getStringExtra("sex");
        setView();
    }

    private void setView(){
        mImgBack = (RelativeLayout) findViewById(R.id.sex_choose__back);//返回
        mImgBack.setOnClickListener(sexchooseListener);

        mChooseBoy = (RelativeLayout) findViewById(R.id.choose_boy);//男
        mChooseBoy.setOnClickListener(sexchooseListener);

        mChooseGril = (RelativeLayout) findViewById(R.id.choose_gril);//女
        mChooseGril.setOnClickListener(sexchooseListener);

        mBoy = (ImageView) findViewById(R.id.img_choose_boy);
        mGril = (ImageView) findViewById(R.id.img_choose_gril);

        mSexSave = (TextView) findViewById(R.id.sex_save);
        mSexSave.setOnClickListener(sexchooseListener);
        // Any other non-null value, including "00W", starts with the gril row checked and the boy
        // check hidden.
        if(sex.equals("00M")){
            mGril.setVisibility(View.GONE);
            mBoy.setBackgroundResource(R.drawable.ic_check_black_24dp);
        }else{
            mBoy.setVisibility(View.GONE);
            mGril.setBackgroundResource(R.drawable.ic_check_black_24dp);
        }

    }

    //按键监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaving this way sends nothing, so a choice that was tapped but not saved is
            // discarded.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener sexchooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Same as the hardware back key: closes without a request or a result.
                case R.id.sex_choose__back:
                    finish();
                    break;

                case R.id.choose_boy:
                    mBoy.setBackgroundResource(R.drawable.ic_check_black_24dp);
                    mGril.setVisibility(View.GONE);
                    mBoy.setVisibility(View.VISIBLE);
                    // Only changes the local choice; nothing is stored until sex_save is pressed.
                    sex = "00M";
                    break;

                case R.id.choose_gril:
                    mGril.setBackgroundResource(R.drawable.ic_check_black_24dp);
                    mBoy.setVisibility(View.GONE);
                    mGril.setVisibility(View.VISIBLE);
                    sex = "00W";
                    break;

                case R.id.sex_save:
                    // The mobile number kept in preferences identifies the user to the server.
                    String phone = Pref_Utils.getString(ChooseSexActivity.this,"phone");
                    // The phone and sex values are appended to the query string as they are,
                    // without encoding.
                    OkHttpUtils.get()
                            .url("https://api.app-server.example:8881/ylm-client/appuser/a-user!updateUserSex.do?regiMobile="+phone+"&regiSex="+sex)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    ResponseJson responseJson =
                                            GsonUtil.gsonToBean(response,ResponseJson.class);
                                    // State codes other than the four handled ones produce no
                                    // visible reaction, and the screen stays open.
                                    String code = responseJson.getStateCode();
                                    if (code.equals("200")){
                                        // Preferences are updated only after the server accepts
                                        // the change, so the local value follows the server on
                                        // success.
                                        Pref_Utils.putString(ChooseSexActivity.this,"sex",sex);
                                        Toast.makeText(ChooseSexActivity.this,responseJson.getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                        finish();
                                    }else if (code.equals("204")){
                                        // The "204", "400" and "500" branches all show the
                                        // server's message in a prompt and leave the user on this
                                        // screen to try again.
                                        DialogUtils.showPrompt(ChooseSexActivity.this,responseJson.getMsg());
                                    }else if (code.equals("400")){
                                        DialogUtils.showPrompt(ChooseSexActivity.this,responseJson.getMsg());
                                    }else if (code.equals("500")){
                                        DialogUtils.showPrompt(ChooseSexActivity.this,responseJson.getMsg());
                                    }
                                }
                            });

                    break;
            }
        }

    };



}
