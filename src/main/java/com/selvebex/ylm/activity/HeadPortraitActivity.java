/*
 * Lets the user pick a new avatar from the gallery, preview it and upload it, then returns to
 * MyInfoActivity. The picked image is first copied into the app's files directory, and that copy
 * is both previewed and uploaded. The "headpath" preference holds either a remote URL or a local
 * file path. This page reads it on open and writes it after a successful upload. Every way out
 * (the back view, the back key or a successful upload) goes through backToMyInfo.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.ResponseJson;
import com.selvebex.ylm.bean.Url;
import com.selvebex.ylm.bean.UserInfo;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 修改头像: 从相册选一张图片, 上传后回到个人信息页面
 */
public class HeadPortraitActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private static final int PICK_REQUEST_CODE = 1;
    private RelativeLayout mBack;
    private CircleImageView mHeadImg;
    private TextView mPick, mSave;
    /**
     * The copied image waiting to be uploaded; it is null until a pick succeeds, and save refuses
     * to upload while it is null.
     */
    private File headFile;
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_portrait);
        setStatusBarBg(R.color.child_age_backgroud_color);
        setView();
    }

    private void setView() {
        mBack = (RelativeLayout) findViewById(R.id.headportrait_back);
        mHeadImg = (CircleImageView) findViewById(R.id.headportrait_img);
        mPick = (TextView) findViewById(R.id.headportrait_pick);
        mSave = (TextView) findViewById(R.id.headportrait_save);
        mBack.setOnClickListener(this);
        mPick.setOnClickListener(this);
        mSave.setOnClickListener(this);

        // 显示当前的头像
        String filePath = Pref_Utils.getString(this, "headpath", "");
        if (!filePath.equals("")) {
            // Values starting with "http" are treated as URLs returned by the server, and anything
            // else as a local file path.
            if (filePath.startsWith("http")) {
                Glide.with(this).load(filePath).into(mHeadImg);
            } else {
                Glide.with(this).load(new File(filePath)).into(mHeadImg);
            }
        } else {
            mHeadImg.setImageResource(R.mipmap.logo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headportrait_back:
                backToMyInfo();
                break;
            case R.id.headportrait_pick:
                Utils.pickImage(this, PICK_REQUEST_CODE);
                break;
            case R.id.headportrait_save:
                if (headFile == null) {
                    DialogUtils.showPrompt(this, "请先选择一张图片");
                } else {
                    upload();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and results without a content Uri.
        if (requestCode != PICK_REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Copies the picked content into a file named with the current time, so each pick gets a
        // new file name that the upload can send.
        File file = Utils.copyToFile(this, data.getData(), new File(getFilesDir(), "head_" + System.currentTimeMillis() + ".jpg"));
        if (file != null) {
            headFile = file;
            Glide.with(this).load(headFile).into(mHeadImg);
        } else {
            DialogUtils.showPrompt(this, "图片读取失败");
        }
    }

    /**
     * 上传头像
     */
    private void upload() {
        final String phone = Pref_Utils.getString(this, "phone", "");
        // Cancelling the dialog does not stop the upload; both callbacks dismiss the dialog when
        // the request ends.
        LoadingDailog.Builder builder = new LoadingDailog.Builder(this)
                .setMessage("上传中...")
                .setCancelable(true);
        dialog = builder.create();
        dialog.show();
        // The saved "phone" preference identifies the user as a query parameter, and the image
        // goes as the multipart file part "imgStr".
        OkHttpUtils.post()
                .url(Url.URL_UPDATE__USERHEAD + "?regiMobile=" + phone)
                .addFile("imgStr", headFile.getName(), headFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        DialogUtils.showPrompt(HeadPortraitActivity.this, "头像上传失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ResponseJson responseJson = GsonUtil.gsonToBean(response, ResponseJson.class);
                        // Only a state code of "200" counts as success; any other code shows the
                        // server's message and stays on this page so the user can try again.
                        if (responseJson.getStateCode().equals("200")) {
                            // 服务器返回新头像的地址时用它, 否则用本地的图片
                            String headPath = headFile.getAbsolutePath();
                            List<UserInfo> info = responseJson.getDataList();
                            if (info != null && !info.isEmpty() && info.get(0).getImgUrl() != null
                                    && !info.get(0).getImgUrl().equals("")) {
                                headPath = info.get(0).getImgUrl();
                            }
                            // Storing the path here makes the new avatar appear the next time this
                            // page opens.
                            Pref_Utils.putString(HeadPortraitActivity.this, "headpath", headPath);
                            Toast.makeText(HeadPortraitActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
                            backToMyInfo();
                        } else {
                            DialogUtils.showPrompt(HeadPortraitActivity.this, responseJson.getMsg());
                        }
                    }
                });
    }

    /**
     * 个人信息页面打开本页时已关闭自己, 所以返回时重新打开它
     */
    private void backToMyInfo() {
        startActivity(MyInfoActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes through backToMyInfo, so leaving by hardware back reopens the
        // info page too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMyInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
