/*
 * Collects a star rating, a written review and up to four photos for an order, and posts them to
 * the server's upload endpoint. The launching intent supplies the order key, project type and
 * equipment key, and the phone number comes from preferences. A PhotoPresenter drives the photo
 * grid. Results from the picker and the image viewer come back through onActivityResult, which
 * forwards them to the presenter and keeps its own copy of the selection in list. Pressing commit
 * checks the rating and the text, shows a loading dialog, and builds one multipart POST whose file
 * parts depend on how many photos are in list. The screen closes once the server answers.
 */
package com.selvebex.ylm.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.Evaluation.presenter.PhotoPresenter;
import com.selvebex.ylm.Evaluation.util.MediaUtils;
import com.selvebex.ylm.Evaluation.view.PhotoPickupActivity;
import com.selvebex.ylm.Evaluation.widget.SimpleGrid;
import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.MessageDeleteResponseJson;
import com.selvebex.ylm.interfaces.FinalNumInter;
import com.selvebex.ylm.view.StarView;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class EvaluationActivity extends BaseActivity implements FinalNumInter {

    /**
     * Owns the photo grid. It is created in onCreate before initView, because initView hands it
     * the grid.
     */
    private PhotoPresenter mPhotoPresenter;
    private SimpleGrid mSimpleGrid;
    private EditText evaluation_content;
    private RelativeLayout mImgBack;//返回
    /**
     * Rating widget; its level is sent as the level query value and must be at least 1 to submit.
     */
    private StarView mStarView;//星级
    private TextView mTxtCommint;//确认按钮
    /**
     * Equipment key from the launching intent, sent as equipKey on submit.
     */
    private String equipKey;

    /**
     * Loading dialog, created on each accepted submit and closed in both the error and response
     * callbacks.
     */
    private Dialog dialog;

    /**
     * Values taken from preferences and the intent in onCreate. The submit handler reads phone
     * again into a local of the same name.
     */
    private String phone,orderkey,projectType;

    /**
     * Photos currently selected, as returned by the picker. Its size picks which upload branch
     * runs on submit. It starts empty, so a review without photos takes the no-file branch.
     */
    private ArrayList<MediaUtils.ImageProperty> list = new ArrayList<>();

    private String filePath = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        phone = Pref_Utils.getString(this, "phone","");
        // The three extras are read once. A missing extra stays null, and string concatenation
        // then puts the text null into the query.
        orderkey = getIntent().getStringExtra("orderkey");
        projectType = getIntent().getStringExtra("projectType");
        equipKey = getIntent().getStringExtra("equipKey");

        // The "feedback" string is passed to the presenter as it stands.
        mPhotoPresenter = new PhotoPresenter(this, "feedback");
        // setView must run before initView, since both look up views in the layout that was just
        // set.
        setView();
        initView();
    }

    private void setView(){

        evaluation_content = (EditText) findViewById(R.id.evaluation_content);

        mImgBack = (RelativeLayout) findViewById(R.id.myinfo_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without sending anything; the rating, text and photos are dropped.
                finish();
            }
        });
        mTxtCommint = (TextView) findViewById(R.id.txt_commit);
        mTxtCommint.setOnClickListener(evaluationlisteren);

        mStarView = (StarView) findViewById(R.id.star_view);
        // Starting at level 0 with selection enabled means the submit check (level below 1)
        // rejects the review until the user taps a star.
        mStarView.setCanSelected(true);
        mStarView.setLevel(0);
    }

    private void initView() {

        // From API 23 storage and camera are runtime permissions. Below that they are granted at
        // install, so no request is made.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is matched in onRequestPermissionsResult. The grid setup below
                // runs without waiting for the user's answer.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, 1);

            }
        }
        // The presenter receives the grid first. The grid is then set to four items per row with 7
        // as both margins, and only after that is updateImgGrid called.
        mSimpleGrid = (SimpleGrid) findViewById(R.id.img_grid);
        mPhotoPresenter.initView(mSimpleGrid);
        mSimpleGrid.setMaxItemPerRow(4);
        mSimpleGrid.setItemMarginHor(7);
        mSimpleGrid.setItemMarginVer(7);
        mPhotoPresenter.updateImgGrid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In both cases the result goes to the presenter first and list is then replaced, so list
        // follows the latest result.
        switch (requestCode) {
            case REQUEST_PICK_PHOTO://选择图片
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled pick, or one without a selection, leaves list unchanged.
                    if (PhotoPickupActivity.getSelectedImgPros(data) != null) {
                        mPhotoPresenter.pickPhotoResult(data);
                        list = PhotoPickupActivity.getSelectedImgPros(data);
                    }
                }
                break;

            case REQUEST_LOOK_IMAGE://查看图片
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        mPhotoPresenter.lookImageResult(data);
                        // The viewer's result is read with the same picker accessor and replaces
                        // list, as long as data is present.
                        list = PhotoPickupActivity.getSelectedImgPros(data);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first result is read. That is the storage entry, because it was listed
                // first in the request. A denial shows a hint to enable the permissions in
                // settings.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在设置中开启存储和拍照权限",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private View.OnClickListener evaluationlisteren = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.txt_commit://提交按钮
                    // The rating is checked before the text: with no stars, the rating toast shows
                    // even if text was entered.
                    if(mStarView.getLevel() < 1){
                        ToastUtils.showShortToast(EvaluationActivity.this,"您还未打分哦");
                    }else if(!evaluation_content.getText().toString().isEmpty()){
                        // Cancelable loading dialog, kept in the field so the asynchronous
                        // callbacks can close it.
                        LoadingDailog.Builder loadBuilder=new LoadingDailog.Builder(EvaluationActivity.this)
                                .setMessage("加载中...")
                                .setCancelable(true);
                        dialog=loadBuilder.create();
                        dialog.show();
                        // The phone is read from preferences again, with an empty default, for the
                        // query below.
                        String phone = Pref_Utils.getString(EvaluationActivity.this, "phone", "");
                        if (!list.equals(null) && !list.isEmpty()) {
                            // Each branch attaches exactly list.size() files. For example, with 3
                            // selected photos the request carries parts imgStr, imgStr22 and
                            // imgStr33. A list longer than four matches no branch.
                            if (list.size() == 1) {
                                String imgpath = list.get(0).fullPath;
                                File file = new File(imgpath);
                                // The query carries the mobile number, equipKey, type 600, the
                                // star level, orderKey, the content and projectType. Only the
                                // content goes through Uri.encode; the other values are appended
                                // as they are.
                                OkHttpUtils.post()
                                        .url("https://api.app-server.example:8881/ylm-client/" +
                                                "upload?regiMobile=" + phone+
                                                "&equipKey=" + equipKey + "&type=600"
                                                + "&level=" + mStarView.getLevel() +
                                                "&orderKey=" + orderkey + "&content=" + Uri.encode(evaluation_content.getText().toString()) + "&projectType="+ projectType)
                                        .addFile("imgStr", imgpath, file)
                                        .build()
                                        .execute(new StringCallback() {
                                            // On a network failure the dialog is closed and a
                                            // check-your-network toast is shown. The screen stays
                                            // open, so the user can press commit again.
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                dialog.dismiss();
                                                Toast.makeText(EvaluationActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                dialog.dismiss();
                                                // Only the single-photo branch logs the raw reply.
                                                Log.e("msg", "response===" + response);
                                                Gson gson = new Gson();
                                                MessageDeleteResponseJson messageDeleteResponseJson = gson.fromJson(response,MessageDeleteResponseJson.class);
                                                // Success and failure both finish the screen. Only
                                                // the toast differs: the server message on "200", a
                                                // fixed failure text otherwise.
                                                if(messageDeleteResponseJson.getStateCode().equals("200")){

                                                    ToastUtils.showShortToast(EvaluationActivity.this,messageDeleteResponseJson.getMsg());
                                                    finish();
                                                }else {
                                                    ToastUtils.showShortToast(EvaluationActivity.this,"未评价成功");
                                                    finish();
                                                }
                                            }
                                        });

                            }
                            else if (list.size() == 2) {
                                // Two photos: the second file's part is named imgStr22.
                                String imgpath = list.get(0).fullPath;
                                File file = new File(imgpath);
                                String imgpath1 = list.get(1).fullPath;
                                File file1 = new File(imgpath1);
                                OkHttpUtils.post()
                                        .url("https://api.app-server.example:8881/ylm-client/" +
                                                "upload?regiMobile=" + phone+
                                                "&equipKey=" + equipKey + "&type=600"
                                                + "&level=" + mStarView.getLevel() +
                                                "&orderKey=" + orderkey + "&content=" + Uri.encode(evaluation_content.getText().toString()) + "&projectType="+ projectType)
                                        .addFile("imgStr", imgpath, file)
                                        .addFile("imgStr22", imgpath1, file1)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                // Same error handling as the single-photo branch.
                                                dialog.dismiss();
                                                Toast.makeText(EvaluationActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                dialog.dismiss();
                                                Gson gson = new Gson();
                                                MessageDeleteResponseJson messageDeleteResponseJson = gson.fromJson(response,MessageDeleteResponseJson.class);
                                                // As in every branch, any state code other than
                                                // "200" shows the failure toast and closes the
                                                // screen.
                                                if(messageDeleteResponseJson.getStateCode().equals("200")){
                                                    ToastUtils.showShortToast(EvaluationActivity.this,messageDeleteResponseJson.getMsg());
                                                    finish();
                                                }else {
                                                    ToastUtils.showShortToast(EvaluationActivity.this,"未评价成功");
                                                    finish();
                                                }
                                            }
                                        });
                            }
                            else if (list.size() == 3) {
                                // Three photos use parts imgStr, imgStr22 and imgStr33, in list
                                // order.
                                String imgpath = list.get(0).fullPath;
                                File file = new File(imgpath);
                                String imgpath1 = list.get(1).fullPath;
                                File file1 = new File(imgpath1);
                                String imgpath2 = list.get(2).fullPath;
                                File file2 = new File(imgpath2);
                                OkHttpUtils.post()
                                        .url("https://api.app-server.example:8881/ylm-client/" +
                                                "upload?regiMobile=" + phone+
                                                "&equipKey=" + equipKey + "&type=600"
                                                + "&level=" + mStarView.getLevel() +
                                                "&orderKey=" + orderkey + "&content=" + Uri.encode(evaluation_content.getText().toString()) + "&projectType="+ projectType)
                                        .addFile("imgStr", imgpath, file)
                                        .addFile("imgStr22", imgpath1, file1)
                                        .addFile("imgStr33", imgpath2,file2)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                dialog.dismiss();
                                                Toast.makeText(EvaluationActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                // The dialog is closed before parsing, so it goes
                                                // away even if the reply cannot be read.
                                                dialog.dismiss();
                                                Gson gson = new Gson();
                                                MessageDeleteResponseJson messageDeleteResponseJson = gson.fromJson(response,MessageDeleteResponseJson.class);
                                                if(messageDeleteResponseJson.getStateCode().equals("200")){
                                                    ToastUtils.showShortToast(EvaluationActivity.this,messageDeleteResponseJson.getMsg());
                                                    finish();
                                                }else {
                                                    ToastUtils.showShortToast(EvaluationActivity.this,"未评价成功");
                                                    finish();
                                                }
                                            }
                                        });
                            }
                            else if (list.size() == 4) {
                                // With four photos, the extra parts are named imgStr1, imgStr2 and
                                // imgStr3 rather than the doubled names used for two or three. The
                                // server therefore receives different field names depending on the
                                // count.
                                String imgpath = list.get(0).fullPath;
                                File file = new File(imgpath);
                                String imgpath1 = list.get(1).fullPath;
                                File file1 = new File(imgpath1);
                                String imgpath2 = list.get(2).fullPath;
                                File file2 = new File(imgpath2);
                                String imgpath3 = list.get(3).fullPath;
                                File file3 = new File(imgpath3);
                                OkHttpUtils.post()
                                        .url("https://api.app-server.example:8881/ylm-client/" +
                                                "upload?regiMobile=" + phone+
                                                "&equipKey=" + equipKey + "&type=600"
                                                + "&level=" + mStarView.getLevel() +
                                                "&orderKey=" + orderkey + "&content=" + Uri.encode(evaluation_content.getText().toString()) + "&projectType="+ projectType)
                                        .addFile("imgStr", imgpath, file)
                                        .addFile("imgStr1", imgpath1, file1)
                                        .addFile("imgStr2", imgpath2,file2)
                                        .addFile("imgStr3", imgpath3,file3)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                dialog.dismiss();
                                                Toast.makeText(EvaluationActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                // Same response handling as the other branches: the
                                                // server message on "200", the fixed failure text
                                                // otherwise, and the screen finishes either way.
                                                dialog.dismiss();
                                                Gson gson = new Gson();
                                                MessageDeleteResponseJson messageDeleteResponseJson = gson.fromJson(response,MessageDeleteResponseJson.class);
                                                if(messageDeleteResponseJson.getStateCode().equals("200")){
                                                    ToastUtils.showShortToast(EvaluationActivity.this,messageDeleteResponseJson.getMsg());
                                                    finish();
                                                }else {
                                                    ToastUtils.showShortToast(EvaluationActivity.this,"未评价成功");
                                                    finish();
                                                }
                                            }
                                        });
                            }
                        }else{
                            // No photos: the same query is sent with no file parts.
                            OkHttpUtils.post()
                                    .url("https://api.app-server.example:8881/ylm-client/" +
                                            "upload?regiMobile=" + phone+
                                            "&equipKey=" + equipKey + "&type=600"
                                            + "&level=" + mStarView.getLevel() +
                                            "&orderKey=" + orderkey + "&content=" + Uri.encode(evaluation_content.getText().toString()) + "&projectType="+ projectType)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            dialog.dismiss();
                                            Toast.makeText(EvaluationActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            // The dialog is closed first here as well, before the
                                            // reply is parsed.
                                            dialog.dismiss();
                                            Gson gson = new Gson();
                                            MessageDeleteResponseJson messageDeleteResponseJson = gson.fromJson(response,MessageDeleteResponseJson.class);
                                            if(messageDeleteResponseJson.getStateCode().equals("200")){
                                                ToastUtils.showShortToast(EvaluationActivity.this,messageDeleteResponseJson.getMsg());
                                                finish();
                                            }else {
                                                ToastUtils.showShortToast(EvaluationActivity.this,"未评价成功");
                                                finish();
                                            }
                                        }
                                    });
                        }
                    }else{
                        // Reached when a rating is set but the review text is empty; no dialog has
                        // been shown and no request is sent.
                        ToastUtils.showShortToast(EvaluationActivity.this,"您还未填写评价哦");
                    }
                    break;
            }
        }

    };


}
