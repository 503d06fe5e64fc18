/*
 * Drives one audio player and its on-screen controls. initViews binds the play button, time
 * labels, seek bar and optional cover, and must run before initMediaPlayer, because the prepare
 * and completion callbacks use the seek bar and button. initMediaPlayer releases any earlier
 * player and prepares the URL asynchronously; until it is ready, isPrepared stays false and taps
 * only show a loading message. Playing posts a main-thread task that refreshes the time and
 * progress each second, and pausing, completion and release remove it. onDestroy frees the player
 * when the page goes away.
 */
package com.selvebex.ylm.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.xwutils.Utils;


/**
 * 音频课程的播放：播放/暂停按钮，已播放时间和总时间，进度条(可拖动)，播放时封面旋转。
 */
public class MediaPlayUtil {

    private Context mContext;
    private MediaPlayer mediaPlayer;
    private TextView tvStart, tvEnd;
    private SeekBar seekBar;
    private ImageView imgPlay;
    private CircleImageView imgCover;
    private RotateAnimation rotateAnimation;
    private boolean isPrepared;
    /**
     * Bound to the main looper so the progress task can update views whichever thread started
     * playback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 每秒刷新一次已播放时间和进度条
     */
    private Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(position);
                // Progress is in milliseconds while the label takes whole seconds, e.g. 65432 ms
                // is passed as 65.
                tvStart.setText(Utils.secToTime(position / 1000));
            }
            // Reposts itself even when nothing is playing; it stops only when showPaused or
            // release removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public MediaPlayUtil(Context context) {
        this.mContext = context;
    }

    public void initViews(TextView tvStart, TextView tvEnd, SeekBar seekBar, ImageView imgPlay, CircleImageView imgCover) {
        this.tvStart = tvStart;
        this.tvEnd = tvEnd;
        this.seekBar = seekBar;
        this.imgPlay = imgPlay;
        this.imgCover = imgCover;
        tvStart.setText(Utils.secToTime(0));
        tvEnd.setText(Utils.secToTime(0));
        seekBar.setProgress(0);
        imgPlay.setImageResource(R.mipmap.play);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the updates the progress task makes itself, which would
                // otherwise seek to where playback already is; isPrepared keeps seeks off a player
                // that is missing or still loading.
                if (fromUser && isPrepared) {
                    mediaPlayer.seekTo(progress);
                    MediaPlayUtil.this.tvStart.setText(Utils.secToTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (imgCover != null) {
            // One full turn every 10 seconds around the cover's centre, repeated forever at
            // constant speed; it is only built when a cover exists, matching the null checks
            // wherever it is used.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(10000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * 准备播放 url 的音频，准备好后显示总时间
     */
    public void initMediaPlayer(TextView tvStart, final TextView tvEnd, String url) {
        this.tvStart = tvStart;
        this.tvEnd = tvEnd;
        // Frees the previous player and clears isPrepared, so calling this again for another URL
        // leaves only one player alive.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                // The maximum is the duration in milliseconds, the same unit getCurrentPosition
                // returns, so positions map onto the bar directly.
                seekBar.setMax(mp.getDuration());
                tvEnd.setText(Utils.secToTime(mp.getDuration() / 1000));
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resets the bar and label to the start; a later start() plays the finished track
                // again from the beginning.
                seekBar.setProgress(0);
                MediaPlayUtil.this.tvStart.setText(Utils.secToTime(0));
                showPaused();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On failure isPrepared stays false, so the play button keeps showing the loading
            // message.
            e.printStackTrace();
            Toast.makeText(mContext, "音频加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void playOrPause() {
        if (!isPrepared) {
            Toast.makeText(mContext, "音频加载中，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showPaused();
        } else {
            mediaPlayer.start();
            imgPlay.setImageResource(R.mipmap.stop);
            if (imgCover != null) {
                imgCover.startAnimation(rotateAnimation);
            }
            // Removing first keeps a single copy of the task queued, so repeated play taps don't
            // make the updates run more often.
            handler.removeCallbacks(updateThread);
            handler.post(updateThread);
        }
    }

    private void showPaused() {
        imgPlay.setImageResource(R.mipmap.play);
        if (imgCover != null) {
            imgCover.clearAnimation();
        }
        handler.removeCallbacks(updateThread);
    }

    private void release() {
        handler.removeCallbacks(updateThread);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
    }

    /**
     * 页面销毁时停止播放并释放
     */
    public void onDestroy() {
        release();
        if (imgCover != null) {
            imgCover.clearAnimation();
        }
    }
}
