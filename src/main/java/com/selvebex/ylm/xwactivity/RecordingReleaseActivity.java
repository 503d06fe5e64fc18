/*
 * Collects a title and a cover image and uploads them with a recorded audio file through
 * RecordingCommentRequest. The cover is picked with Utils.pickImage, then copied into the cache
 * directory and previewed in onActivityResult. release() checks the title, cover and audio file
 * before sending, and the reply arrives in OnSucess or OnError. On success the app moves to
 * LeMengAnchorShowActivity and closes this screen.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.xwbean.RecordingReleaseBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.RecordingCommentRequest;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;

import java.io.File;

/**
 * 发布录音: 填写标题, 选择封面, 把刚录好的音频上传
 */
public class RecordingReleaseActivity extends MyBaseActivity implements View.OnClickListener, RequestListern {
    /**
     * Matched in onActivityResult to tell the cover pick apart from other results.
     */
    private static final int PICK_REQUEST_CODE = 1;
    /**
     * 录音的类型 (乐盟主播)
     */
    private static final String RECORDING_TYPE = "400";
    private EditText mTitle;
    private ImageView mCover;
    /**
     * A fixed file at the root of external storage, set in onCreate. release only checks that it
     * exists at send time, so a recording saved after this screen opens is still used.
     */
    private File audioFile;
    private File coverFile;
    private RecordingCommentRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_release);
        // StartRecordingActivity 录音的文件
        audioFile = new File(Environment.getExternalStorageDirectory(), "yulemeng.mp3");
        request = new RecordingCommentRequest();
        initView();
    }

    private void initView() {
        mTitle = (EditText) findViewById(R.id.recordingrelease_title);
        mCover = (ImageView) findViewById(R.id.recordingrelease_cover);
        mCover.setOnClickListener(this);
        findViewById(R.id.recordingrelease_release).setOnClickListener(this);
        findViewById(R.id.recordingrelease_discard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recordingrelease_cover:
                Utils.pickImage(this, PICK_REQUEST_CODE);
                break;
            case R.id.recordingrelease_release:
                release();
                break;
            case R.id.recordingrelease_discard:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a content Uri are ignored,
        // leaving any earlier cover in place.
        if (requestCode != PICK_REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picked Uri is copied to a local file because the upload takes File objects, and the
        // timestamp gives each pick its own file. A null return means the copy failed.
        File file = Utils.copyToFile(this, data.getData(), new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg"));
        if (file != null) {
            coverFile = file;
            Glide.with(this).load(coverFile).into(mCover);
        } else {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
        }
    }

    //发布
    private void release() {
        // Checks run in the order title, cover, audio file, and stop at the first failure with a
        // single toast.
        String title = mTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (coverFile == null) {
            Toast.makeText(this, "请选择封面", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!audioFile.exists()) {
            Toast.makeText(this, "录音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String regiMobile = Pref_Utils.getString(this, "phone", "");
        // 主播名: 用户的昵称, 没有昵称时用手机号
        String audioName = Pref_Utils.getString(this, "nickname", "");
        if (TextUtils.isEmpty(audioName)) {
            audioName = regiMobile;
        }
        showDialog();
        // The title and presenter name are URL-encoded here, while the two files are sent as File
        // objects along with their bare names.
        request.requestBestData(this, regiMobile, RECORDING_TYPE, Uri.encode(title), Uri.encode(audioName),
                audioFile.getName(), coverFile.getName(), audioFile, coverFile, this);
    }

    @Override
    public void OnSucess(String result) {
        dissMissDialog();
        RecordingReleaseBean releaseBean = new Gson().fromJson(result, RecordingReleaseBean.class);
        // The parsed reply is checked for null before its state code; any code other than "200"
        // shows the server's message.
        if (releaseBean != null && "200".equals(releaseBean.getStateCode())) {
            Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LeMengAnchorShowActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, releaseBean == null ? "发布失败" : "" + releaseBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnError(Exception e) {
        dissMissDialog();
        Toast.makeText(this, "发布失败", Toast.LENGTH_SHORT).show();
    }
}
