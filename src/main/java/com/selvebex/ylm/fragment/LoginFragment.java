/*
 * Shows a phone-and-password login form, checks the input locally, posts the credentials to the
 * login endpoint and, on success, stores the user's phone, nickname and avatar path in preferences
 * before opening a follow-up screen. The caller picks that screen through newInstance, whose
 * "where" code and "info" key are read back in onCreateView and then used in the response callback
 * to choose the activity and its extra. One TextWatcher on both fields keeps the login button
 * disabled while either field is empty. The click handler validates the number, shows a loading
 * dialog and sends the request. Every successful route finishes the host activity, as does
 * destroying this fragment.
 */
package com.selvebex.ylm.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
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

import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.ListenStoryActivity;
import com.selvebex.ylm.bean.ResponseJson;
import com.selvebex.ylm.bean.UserInfo;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.utils.MD5Util;
import com.selvebex.ylm.view.MyViewPager;
import com.selvebex.ylm.xwactivity.ActivityDetailsActivity;
import com.selvebex.ylm.xwactivity.AnchorPersonalActivity;
import com.selvebex.ylm.xwactivity.LeMengAnchorActivity;
import com.selvebex.ylm.xwactivity.MainActivity;
import com.selvebex.ylm.xwactivity.PersonActivity;
import com.selvebex.ylm.xwactivity.SystemSettingActivity;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissonItem;

import okhttp3.Call;

public class LoginFragment extends Fragment {


    private View view;
    private Button mBtnLogin;
    private EditText mEdtPhoneNumber;
    private EditText mEdtPassWord;
    /**
     * Screen code from the arguments that picks the activity opened after login; it stays 0 when
     * no arguments were set, which falls through to MainActivity.
     */
    private int where;
    /**
     * Key from the arguments, forwarded as an intent extra only for the where codes 20, 100 and 2.
     */
    private String infokey;
    /**
     * Loading dialog created anew on each login click and dismissed by whichever callback ends
     * that request.
     */
    private LoadingDailog dialog;
    /**
     * Trimmed copies of both fields taken when a request starts; the request URL and password hash
     * use these rather than the live EditText text.
     */
    private String mPhoneNumber;
    private String mPassWord;
    MyViewPager pager;

    /**
     * Packs the two values under the keys "where" and "info", which onCreateView reads back;
     * keeping them in the arguments Bundle lets them survive the fragment being recreated.
     */
    public static LoginFragment newInstance(int where ,String info ){
        LoginFragment fragment = new LoginFragment();
        Bundle fragmentInfo =new Bundle();
        fragmentInfo.putInt("where",where);
        fragmentInfo.putString("info",info);
        fragment.setArguments(fragmentInfo);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_fragment_login, container, false);
        // The permission check starts before the arguments are read or any view is wired; its
        // callbacks are empty, so its result does not change the form.
        setPermission();
        Bundle bundle = getArguments();
        // Without arguments, where keeps its default 0 and infokey stays null.
        if (null != bundle) {//取出值
           where = bundle.getInt("where");
           infokey = bundle.getString("info");
        }
        mBtnLogin = (Button)view.findViewById(R.id.btn_login_item_login);
        mEdtPassWord = (EditText)view.findViewById(R.id.edt_login_pass_word);
        mEdtPhoneNumber = (EditText)view.findViewById(R.id.edt_login_phone_number);

        // One watcher instance is shared by both fields, so its callbacks read both EditTexts
        // directly instead of using the Editable they receive.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int count) {
                // start is the index where the change begins, so the toast appears once text is
                // edited at index 19 or later; for example typing the 20th character gives start
                // 19. The input is only warned about, not cut off.
                if (start>18){
                    ToastUtils.showShortToast(getContext(),"只能输入6-20位哦");
                }

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only while both fields are non-empty; a phone number with
                // a blank password keeps it disabled with the btn_login_shape background. Until
                // the first edit the button keeps the state the layout gives it.
                if (mEdtPhoneNumber.getText().toString().isEmpty()||mEdtPassWord.getText().toString().isEmpty()){
                    mBtnLogin.setBackground(getResources().getDrawable(R.drawable.btn_login_shape));
                    mBtnLogin.setEnabled(false);
                }else {
                    mBtnLogin.setBackground(getResources().getDrawable(R.drawable.btn_shape_sure));
                    mBtnLogin.setEnabled(true);

                }

            }
        };
        mEdtPassWord.addTextChangedListener(textWatcher);
        mEdtPhoneNumber.addTextChangedListener(textWatcher);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Matches a leading 1, one character from the bracket class, any digit and then 4
                // to 8 more digits, so trimmed numbers of 7 to 11 characters can pass.
                String regex="^1[3|4|5|7|8][0-9]\\d{4,8}$";
                Pattern pattern = Pattern.compile(regex);
                final Matcher matcher = pattern.matcher(mEdtPhoneNumber.getText().toString().trim());
                boolean wrongPhone = !matcher.matches();
                if (true==wrongPhone){
                    DialogUtils.showPrompt(getContext(),"请输入正确的手机号码");
                }else if((mEdtPhoneNumber.getText().toString().length()==11&&mEdtPassWord.getText().toString().length()<16)||mEdtPassWord.getText().toString().length()>6){
                    mPassWord=mEdtPassWord.getText().toString().trim();
                    mPhoneNumber = mEdtPhoneNumber.getText().toString().trim();
                    // The dialog is cancelable, but the callbacks below still dismiss it and act
                    // on the response even if the user cancelled it.
                    LoadingDailog.Builder builder= new LoadingDailog.Builder(getActivity())
                            .setMessage("登录中...")
                            .setCancelable(true);
                    dialog = builder.create();
                    dialog.show();
                    // The phone number travels in the query string, while only an MD5 hash of the
                    // trimmed password is sent, as a form parameter.
                    OkHttpUtils
                            .post()
                            .url("https://app.example:8881/ylm-client/appu" +
                                    "ser/a-user!userLogin.do?regiMobile="+mPhoneNumber)
                            .addParams("password", MD5Util.MD5(mPassWord))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    dialog.dismiss();
                                    // The fragment may already be detached when the callback runs,
                                    // so the toast is shown only while an activity is attached.
                                    if (getActivity() != null) {
                                        ToastUtils.showShortToast(getActivity(), "亲,请检查你的网络......");
                                    }
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // After the dialog is closed, a detached fragment stops here,
                                    // since every branch below needs the activity or its context.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                                    List<UserInfo> info = responseJson.getDataList();
                                    String code = responseJson.getStateCode();
                                    if (code.equals("200")) {
                                        // On a 200 code the first entry of the data list supplies
                                        // the stored profile, so the server must return at least
                                        // one user with it.
                                        String phone = info.get(0).getRegiMobile();
                                        String nickname = info.get(0).getRegiNice();
                                        // The profile is written before the next activity starts,
                                        // so that activity can read these keys.
                                        Pref_Utils.putString(getActivity(), "phone", phone);
                                        Pref_Utils.putString(getActivity(), "nickname", nickname);
                                        Pref_Utils.putString(getContext(), "headpath",info.get(0).getImgUrl());
                                        // Routes by where: 7 opens SystemSettingActivity, 20
                                        // ListenStoryActivity with infokey as "mkey", 100
                                        // ActivityDetailsActivity with it as "activityKey", 1
                                        // LeMengAnchorActivity, 2 AnchorPersonalActivity with it
                                        // as "key", 3 PersonActivity, and any other value
                                        // MainActivity; each route then finishes the host
                                        // activity.
                                        if (where==7){

                                            Intent mIntent = new Intent(getActivity(), SystemSettingActivity.class);
                                            startActivity(mIntent);
                                            getActivity().finish();

                                        }else if (where==20){

                                            Intent intent = new Intent(getActivity(), ListenStoryActivity.class);
                                            intent.putExtra("mkey",infokey);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }else if (where==100){

                                            Intent intent = new Intent(getActivity(), ActivityDetailsActivity.class);
                                            intent.putExtra("activityKey",infokey);
                                            startActivity(intent);
                                            getActivity().finish();

                                        }else if (where==1){

                                            Intent mIntent =new Intent(getActivity(), LeMengAnchorActivity.class);
                                            startActivity(mIntent);
                                            getActivity().finish();

                                        }else if (where==2){
                                            Intent intent = new Intent(getActivity(), AnchorPersonalActivity.class);
                                            intent.putExtra("key",infokey);
                                            startActivity(intent);
                                            getActivity().finish();

                                        }else if (where==3){

                                            Intent mIntent =new Intent(getActivity(), PersonActivity.class);
                                            startActivity(mIntent);
                                            getActivity().finish();

                                        } else {
                                            Intent intent = new Intent(getActivity(), MainActivity.class);
                                            startActivity(intent);
                                            getActivity().finish();

                                        }
                                    } else if (code.equals("400")) {
                                        DialogUtils.showPrompt(getContext(), responseJson.getMsg());
                                    } else if (code.equals("204")) {
                                        DialogUtils.showPrompt(getContext(), responseJson.getMsg());
                                    } else if (code.equals("500")) {
                                        DialogUtils.showPrompt(getContext(), responseJson.getMsg());
                                    }
                                }
                            });


                }else {
                    DialogUtils.showPrompt(getContext(),"请检查您的账户或密码");
                }
            }
        });


        return view;
    }

    /**
     * Builds a one-item list asking for the INTERNET permission with a label and icon and hands it
     * to HiPermission; every callback is empty, so granting, denying or closing changes nothing
     * here.
     */
    private void setPermission() {
        List<PermissonItem> permissonItems = new ArrayList<>();
        permissonItems.add(new PermissonItem(Manifest.permission.INTERNET, "网络", R.drawable.permission_ic_memory));
// 配置对象
        HiPermission.create(getContext())
                .permissions(permissonItems)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDeny(String permisson, int position) {
                    }

                    @Override
                    public void onGuarantee(String permisson, int position) {
                    }
                });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the fragment also finishes the activity that hosts it.
        getActivity().finish();
    }

}
