/*
 * Shows the user's invite code and shares a registration link that carries it. The code cached in
 * the "shareCode" preference is shown at once. getInfo then fetches the user record and, on
 * success, replaces both the displayed code and the cache. Sharing goes through ShareUtils and the
 * Umeng share SDK, which needs onActivityResult forwarded to it and release called in onDestroy.
 */
package com.selvebex.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.ResponseJson;
import com.selvebex.ylm.bean.Url;
import com.selvebex.ylm.bean.UserInfo;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.utils.ShareUtils;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 邀请好友: 显示用户的邀请码 (注册页面的邀请码一栏填它), 并分享出去
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mBack;
    private TextView mTxtCode;
    private TextView mShare;
    private String phone;
    /**
     * Invite code shown and shared; it starts from the cache and may be replaced by getInfo's
     * response.
     */
    private String shareCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        setStatusBarBg(R.color.child_age_backgroud_color);
        phone = Pref_Utils.getString(this, "phone", "");
        shareCode = Pref_Utils.getString(this, "shareCode", "");
        setView();
        getInfo();
    }

    private void setView() {
        mBack = (RelativeLayout) findViewById(R.id.invite_back);
        mTxtCode = (TextView) findViewById(R.id.invite_code);
        mShare = (TextView) findViewById(R.id.invite_share);
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mTxtCode.setText(shareCode);
    }

    /**
     * 从用户信息里取得邀请码
     */
    private void getInfo() {
        OkHttpUtils.get()
                .url(Url.URL_QUERY_USERINFO + "?regiMobile=" + phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                        List<UserInfo> info = responseJson.getDataList();
                        // The code is updated only when the state code is "200" and the first user
                        // record has a non-null code; otherwise the cached value stays.
                        if (responseJson.getStateCode().equals("200") && info != null && !info.isEmpty()
                                && info.get(0).getShareCode() != null) {
                            shareCode = info.get(0).getShareCode();
                            Pref_Utils.putString(InviteActivity.this, "shareCode", shareCode);
                            mTxtCode.setText(shareCode);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_back:
                finish();
                break;
            case R.id.invite_share:
                // With no code from either the cache or the server, sharing is refused with a
                // prompt.
                if (shareCode == null || shareCode.equals("")) {
                    DialogUtils.showPrompt(this, "暂无邀请码");
                } else {
                    // 分享注册的链接, 带上邀请码; 没有图片时用应用图标
                    ShareUtils shareUtils = new ShareUtils(this);
                    // The registration link carries the code as a query parameter, and the
                    // description repeats it for users who type it in by hand.
                    shareUtils.sharedLinks(Url.Url_REGISTER + "?shareCode=" + shareCode,
                            "",
                            "邀请你加入" + getString(R.string.app_name),
                            "注册时填写我的邀请码 " + shareCode + " , 一起赚萌币");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Umeng SDK finish a share that went through another app
        // and report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Frees what the share SDK holds for this activity before the activity is destroyed.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
}
