/*
 * Records up to three minutes of audio into yulemeng.mp3 on external storage and then offers to
 * publish it. One tap on the layout starts MP3Recorder together with MyCountDownTimer, which
 * updates the remaining-time text and the progress bar each second. A second tap, or the timer
 * reaching zero, stops recording and shows a publish dialog. Whether that file exists decides
 * which action a tap performs, so the discard paths delete it and onCreate removes any leftover
 * copy first. Leaving while recording asks for confirmation in a second dialog.
 */
package com.selvebex.ylm.xwactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.selvebex.ylm.R;

import java.io.File;
import java.io.IOException;

public class StartRecordingActivity extends MyBaseActivity implements View.OnClickListener {

    private LinearLayout startrecording_layout;
    private Chronometer timer;
    private ProgressBar progressBar;
    private MP3Recorder mRecorder;
    private TextView startrecoding_text;
    private MyCountDownTimer countDownTimer;
    /**
     * 3 * 60 * 1000 = 180000 ms, matching the "03:00" text restored after each reset.
     */
    private final long TIME = 3 * 60 * 1000; // 计时时间
    private final long INTERVAL = 1 * 1000; // 计时间隔
    private TextView timertext;
    private ImageView recordingimage;
    /**
     * Updated on each chronometer tick as the milliseconds elapsed since the chronometer's base.
     */
    private long elapsedTime;
    private File file;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_recording);
        initView();
        // Removing a file left from an earlier session makes the first tap take the start branch
        // of onClick.
        File file = new File(Environment.getExternalStorageDirectory() + "/yulemeng.mp3");
        if (file.exists()) {
            file.delete();
        }
        mRecorder = new MP3Recorder(new File(Environment.getExternalStorageDirectory(), "yulemeng.mp3"));
        // Created once; every later start reuses this same timer.
        countDownTimer = new MyCountDownTimer(TIME, INTERVAL);
    }

    private void initView() {
        startrecording_layout = (LinearLayout) findViewById(R.id.startrecording_layout);
        startrecording_layout.setOnClickListener(this);
        startrecoding_text = (TextView) findViewById(R.id.startrecording_text);
        timer = (Chronometer) findViewById(R.id.chornometer_timer);
        timertext = (TextView) findViewById(R.id.recording_time);
        progressBar = (ProgressBar) findViewById(R.id.startrecording_progress);
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase();
            }
        });
    }

    /***
     * MyCountDownTimer类，继承CountDownTimer类
     * 功能：录音倒计时，每秒更新剩余时间和进度
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /***
         * 监听计时过程
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down; e.g. 125400 ms gives 125, shown as "02:05" with
            // progress 180 - 125 = 55.
            long showTime = millisUntilFinished / 1000; // 单位换算
            if (showTime <= 3 * 60) {
                timertext.setText(
                        String.format("%02d:%02d", showTime / 60, showTime % 60));
                progressBar.setProgress(3 * 60 - (int) showTime);
                Log.i("======timer", "" + showTime);
            }
        }

        /**
         * 计时结束
         */
        @Override
        public void onFinish() {
            // Reaching zero ends the recording the same way a second tap does, then asks whether
            // to publish.
            mRecorder.stop();
            initDailog();
        }
    }

    private void initDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发布")
                .setMessage("是否发布你刚才的录音......")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Discarding stops the recorder and deletes the file so the next tap
                        // starts a new recording, then resets the text and progress to the full
                        // three minutes.
                        mRecorder.stop();
                        File file = new File(Environment.getExternalStorageDirectory() + "/yulemeng.mp3");
                        if (file.exists()) {
                            file.delete();
                        }
                        progressBar.setProgress(0);
                        cancelTimer();
                        startrecoding_text.setText("开始录音");
                        timertext.setText("03:00");
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Publishing leaves the file in place and opens RecordingReleaseActivity;
                        // only the countdown and the UI are reset.
                        cancelTimer();
                        timertext.setText("03:00");
                        progressBar.setProgress(0);
                        startrecoding_text.setText("开始录音");
                        Intent intent = new Intent(StartRecordingActivity.this, RecordingReleaseActivity.class);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is stopped and the file deleted whenever the page is destroyed, including
        // after a publish.
        mRecorder.stop();
        cancelTimer();
        File file = new File(Environment.getExternalStorageDirectory() + "/yulemeng.mp3");
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onClick(View view) {
        // File presence acts as the state here: absent means start recording, present means stop
        // it and ask about publishing.
        File file = new File(Environment.getExternalStorageDirectory() + "/yulemeng.mp3");
        if (countDownTimer != null && !file.exists()) {
            startrecoding_text.setText("正在录音");
            // The countdown starts before the recorder, so a failed recorder start must cancel it,
            // restore the start text and show a toast.
            countDownTimer.start();
            try {
                mRecorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                cancelTimer();
                startrecoding_text.setText("开始录音");
                Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
            }
        } else if (countDownTimer != null && file.exists()) {
            cancelTimer();
            startrecoding_text.setText("停止录音");
            mRecorder.stop();
            initDailog();
        }
    }

    private void cancelTimer() {
        // Cancelling stops further onTick and onFinish calls; the timer object is kept, so the
        // next start can reuse it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timer = null;
        }

    }

    public void finish(View view) {
        // While recording, the user must confirm before the page closes; otherwise any recorded
        // file is deleted and the page closes.
        if (mRecorder.isRecording()) {
            initRecordingDialog();
        } else {
            File file = new File(Environment.getExternalStorageDirectory() + "/yulemeng.mp3");
            if (file.exists()) {
                file.delete();
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base back handling is skipped; when not recording, finish runs directly, and
        // onDestroy then deletes the file.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRecorder.isRecording()) {
                initRecordingDialog();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initRecordingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("录音中");
        builder.setMessage("亲正在录音,退出不会保存已录制的音频...");
        // Confirming discards the partial recording and closes the page.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mRecorder.stop();
                cancelTimer();
                File file = new File(Environment.getExternalStorageDirectory() + "/yulemeng.mp3");
                if (file.exists()) {
                    file.delete();
                }
                finish();
            }
        });
        // Cancelling leaves the recording and the countdown running.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

}
