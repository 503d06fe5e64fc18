/*
 * Shows one anchor's profile page: it loads the profile, plays its audio file, lists comments page
 * by page with pull-to-refresh and load-more, posts new comments and toggles a like. onCreate
 * reads the profile key and the saved phone number, then sends a profile request with its own
 * listener and the first comment-page request with this activity as listener. onRefresh and
 * onLoadmore set pageNo, isFresh and isLoadMore, and the OnSucess and OnError callbacks read those
 * flags to decide whether to clear, append or roll back. The like state travels through the "zan"
 * preference between the profile response and the like toggle, and one MediaPlayer is shared by
 * the play button, the progress runnable and onDestroy.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.utils.ShareUtils;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.xwadapter.EevaluateRecycleViewAdapter;
import com.selvebex.ylm.xwbean.AddComment;
import com.selvebex.ylm.xwbean.AnchorComment;
import com.selvebex.ylm.xwbean.AnchorPersonalBean;
import com.selvebex.ylm.xwbean.DianZanBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.AnchorPersonalAddCommentRequest;
import com.selvebex.ylm.xwrequest.AnchorPersonalCommentRequest;
import com.selvebex.ylm.xwrequest.AnchorPersonalRequest;
import com.selvebex.ylm.xwrequest.DianZanRequest;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.StatusBarUtil;
import com.selvebex.ylm.xwutils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 主播个人主页
 */
public class AnchorPersonalActivity extends MyBaseActivity implements View.OnClickListener, RequestListern, OnLoadmoreListener, OnRefreshListener {

    /**
     * Sent as the project type with the comment-list, add-comment and like requests.
     */
    String projectType = "400";//项目类型
    private RecyclerView recyclerView;
    private EditText comment;
    private TextView submit_comment;
    /**
     * Sent only with the add-comment request.
     */
    private String type = "600";//评论类型
    private SmartRefreshLayout refreshLayout;
    /**
     * Page currently requested, starting at 1; onRefresh resets it and onLoadmore advances it.
     */
    private int pageNo = 1;
    private boolean isLoadMore = false;
    private TextView anchorpersonal_title;
    private LinearLayout nodata;
    private TextView zan;
    private AnchorPersonalCommentRequest commentRequest;
    private boolean isFresh = false;
    private ImageView zan_image;
    private LinearLayout zan_layout;
    private String key;
    private AnchorPersonalAddCommentRequest addCommentRequest;
    private LinearLayoutManager layoutManager;
    private ImageView backgroud;
    private String regiMobile;
    /**
     * Page size sent to the comment request; OnSucess compares page length against the same 6 to
     * decide whether more pages can exist.
     */
    private String pageNum = "6";
    /**
     * Accumulates every loaded comment page and is the list handed to the adapter, so refreshes
     * clear it and load-more appends to it.
     */
    private List<AnchorComment.DataListBean> data = new ArrayList<>();
    private EevaluateRecycleViewAdapter recycleViewAdapter;
    /**
     * The most recently received page only, replaced on each comment response.
     */
    private List<AnchorComment.DataListBean> dataList;
    private AnchorPersonalRequest anchorPersonalRequest;
    private ProgressBar progressBar;
    private ImageView startplay;
    private MediaPlayer mediaPlayer;
    private TextView timer_progress;
    private TextView timer_textView;
    private Uri uri;
    private File file;
    /**
     * Formatted total length of the audio, shown in timer_textView.
     */
    private String alltime;
    private String fileName;
    private CircleImageView portrait;
    private TextView name;
    private String sharePathLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_personal);
        //解决动态软键盘占用屏幕部分视图的方法  adjustPan:控件不会自动上移
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //获取当前对应的Id
        key = getIntent().getStringExtra("key");
        // An empty phone number counts as logged out: the like and comment actions then open the
        // login screen instead.
        regiMobile = Pref_Utils.getString(this, "phone");
        showDialog();
        // Views must be bound before any request goes out, because the callbacks write to them.
        initView();
        StatusBarUtil.setTranslucent(this);
        initAnchorPersonalRequest();
        commentRequest = new AnchorPersonalCommentRequest();
        // First page uses pageNo 1 with isFresh and isLoadMore both false, so its response neither
        // clears nor finishes a load-more.
        commentRequest.requestBestData(this, key, projectType, pageNum, String.valueOf(pageNo), this);
        addCommentRequest = new AnchorPersonalAddCommentRequest();
        initRecycleViewData();
    }

    private void initAnchorPersonalRequest() {
        anchorPersonalRequest = new AnchorPersonalRequest();
        // Without a key the profile request is skipped entirely, so no title, portrait or audio is
        // loaded.
        if (key != null) {
            anchorPersonalRequest.requestBestData(this, key, regiMobile, new RequestListern() {
                @Override
                public void OnSucess(String string) {
                    if (string != null) {
                        AnchorPersonalBean personalBean = new Gson().fromJson(string, AnchorPersonalBean.class);
                        // Any other state code leaves the page unchanged.
                        if (personalBean.getStateCode().equals("200")) {
                            // Only the first entry of the returned list is used.
                            AnchorPersonalBean.DataListBean recording = personalBean.getDataList().get(0);
                            fileName = recording.getFile();
                            Log.i("=======filename", "" + fileName);
                            String audioName = recording.getAudioName();
                            String thumbState = recording.getThumbState();
                            anchorpersonal_title.setText("" + recording.getTitle());
                            // Stored so initZanData can later read the current like state; the key
                            // is the same for every profile, so each load overwrites it.
                            Pref_Utils.putString(AnchorPersonalActivity.this, "zan", thumbState);
                            // Only "000" (grey icon) and "001" (filled icon) change the image;
                            // other values keep the layout default.
                            if (thumbState.equals("000")) {
                                zan_image.setImageResource(R.mipmap.zan_g);
                            } else if (thumbState.equals("001")) {
                                zan_image.setImageResource(R.mipmap.zan);
                             }
                            String imgUrl = recording.getImgUrl();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                Utils.setPicassoImage(AnchorPersonalActivity.this, imgUrl, portrait, R.mipmap.zw);
                            }
                            name.setText("" + audioName);
                            // Playback starts as soon as the profile loads. initMediPlayer only
                            // builds a player when none exists, so a second profile response keeps
                            // the first file. A file that cannot be prepared leaves no player.
                            initMediPlayer(fileName);
                            if (mediaPlayer == null) {
                                return;
                            }
                            mediaPlayer.start();
                            startplay.setImageResource(R.mipmap.stop);
                        }
                    }
                }

                @Override
                public void OnError(Exception exception) {

                }

            });
        }
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.anchorpersonalshow_recycle);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        comment = (EditText) findViewById(R.id.anchorpersonalshow_add_comment);
        submit_comment = (TextView) findViewById(R.id.anchorpersonalshow_submit_comment);
        zan = (TextView) findViewById(R.id.anchorpersonalshow_zan);
        zan_image = (ImageView) findViewById(R.id.anchorpersonalshow_zan_image);
        // The like icon itself is the like button.
        zan_image.setOnClickListener(this);
        submit_comment.setOnClickListener(this);
        //动态改变名字
        anchorpersonal_title = (TextView) findViewById(R.id.anchorpersonal_title);
        // The activity handles both gestures; their handlers set the flags that OnSucess reads.
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        timer_progress = (TextView) findViewById(R.id.recordingrelease_progress_timer);
        timer_textView = (TextView) findViewById(R.id.recordingrelease_time_text);
        progressBar = (ProgressBar) findViewById(R.id.recordingrelease_progress);
        startplay = (ImageView) findViewById(R.id.recordingrelease_startplay);
        startplay.setOnClickListener(this);
        //主播头像
        portrait = (CircleImageView) findViewById(R.id.anchorpersonalshow_image);
        //播放文件的名字
        name = (TextView) findViewById(R.id.anchorpersonalshow_name);
    }

    private void initRecycleViewData() {
        recycleViewAdapter = new EevaluateRecycleViewAdapter(this);
        // The adapter draws from the shared data list, and later pages are shown through
        // notifyDataSetChanged.
        recycleViewAdapter.setData(data);
        recyclerView.setAdapter(recycleViewAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No player exists when the file failed to prepare or the profile never loaded, and then
        // nothing is released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Removing the pending progress runnable stops it from posting again after the
            // activity is gone.
            handler.removeCallbacks(updateThread);
            progressBar.setProgress(0);
            timer_progress.setText("00:00");
        }
    }

    private void initMediPlayer(String fileName) {
        // A player already present is kept, so the method builds at most one per activity.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(fileName);
                // prepare() is synchronous. On any failure the player is released and dropped.
                mediaPlayer.prepare();

            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    startplay.setImageResource(R.mipmap.play);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    progressBar.setMax(mp.getDuration());
                    handler.post(updateThread);
                }
            });
            // Duration comes from a separate player in milliseconds; dividing by 1000 gives whole
            // seconds, e.g. 95400 ms becomes 95 before formatting.
            int timer = initGetTimer(fileName);
            alltime = Utils.secToTime(timer / 1000);
            timer_textView.setText("" + alltime);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recordingrelease_startplay:
                // Play/pause does nothing until a player has been prepared.
                if (mediaPlayer == null) {
                    break;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    startplay.setImageResource(R.mipmap.play);
                } else {
                    mediaPlayer.start();
                    startplay.setImageResource(R.mipmap.stop);
                }
                break;
            case R.id.anchorpersonalshow_zan_image:
                initZanData();
                break;
            case R.id.anchorpersonalshow_submit_comment:
                // Posting needs a saved phone number; otherwise the login screen opens with this
                // profile's key.
                if (!TextUtils.isEmpty(regiMobile)) {
                    // Length is checked after trimming, so whitespace-only text counts as empty
                    // and the limit is 1 to 200 characters; 201 characters shows the limit
                    // message.
                    String content = comment.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(this, "亲请输入评论内容...", Toast.LENGTH_SHORT).show();
                    } else if (content.length() <= 200) {
                        initAddComment(content);
                        Utils.HideKeyBord(this, comment);
                    } else {
                        Toast.makeText(this, "评论内容不能超过200字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(this, LogInActivity.class);
                    // The same flag value and key extra are passed on both login paths.
                    intent.setFlags(2);
                    intent.putExtra("key", key);
                    startActivity(intent);
                }
                break;
        }
    }

    private void initAddComment(String content) {
        // Sends phone, comment type "600", profile key, text and project type "400" in that order.
        addCommentRequest.requestBestData(this, regiMobile, type, key, content, projectType, new RequestListern() {
            @Override
            public void OnSucess(String string) {
                if (string != null) {
                    AddComment addComment = new Gson().fromJson(string, AddComment.class);
                    // On success the list reloads from page 1 through onRefresh, and the input is
                    // cleared only then, so a failed post keeps the typed text.
                    if (addComment.getStateCode().equals("200")) {
                        //当评论成功的时候：进行刷新数据
                        refreshLayout.autoRefresh();
                        //清空评论
                        comment.setText("");
                    } else if (addComment.getStateCode().equals("204")) {
                        // A 204 reply shows the server's message; other codes are ignored.
                        Toast.makeText(AnchorPersonalActivity.this, "" + addComment.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void OnError(Exception exception) {
                Toast.makeText(AnchorPersonalActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initZanData() {
        if (!TextUtils.isEmpty(regiMobile)) {
            // The like state is read from the preference written by the profile response, not from
            // the icon.
            String isZaned = Pref_Utils.getString(this, "zan");
            final DianZanRequest dianZanRequest = new DianZanRequest();
            Log.i("===========zan", "" + isZaned);
            // The request asks for the opposite state: "000" sends "001" and "001" sends "000";
            // any other stored value sends nothing.
            if ("000".equals(isZaned)) {
                dianZanRequest.requestBestData(this, "001", regiMobile, key, projectType, new RequestListern() {
                    @Override
                    public void OnSucess(String string) {
                        if (string != null) {
                            DianZanBean dianZanBean = new Gson().fromJson(string, DianZanBean.class);
                            if (dianZanBean.getStateCode().equals("200")) {
                                // Preference and icon change only after a 200 reply, so a failed
                                // call leaves both in their previous state.
                                Pref_Utils.putString(AnchorPersonalActivity.this, "zan", "001");
                                zan_image.setImageResource(R.mipmap.zan);
                            }
                        }
                    }

                    @Override
                    public void OnError(Exception exception) {
                        Toast.makeText(AnchorPersonalActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }
                });

            } else if ("001".equals(isZaned)) {
                dianZanRequest.requestBestData(this, "000", regiMobile, key, projectType, new RequestListern() {
                    @Override
                    public void OnSucess(String string) {
                        if (string != null) {
                            DianZanBean dianZanBean = new Gson().fromJson(string, DianZanBean.class);
                            if (dianZanBean.getStateCode().equals("200")) {
                                zan_image.setImageResource(R.mipmap.zan_g);
                                Pref_Utils.putString(AnchorPersonalActivity.this, "zan", "000");
                            }
                        }
                    }

                    @Override
                    public void OnError(Exception exception) {
                        Toast.makeText(AnchorPersonalActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        } else {
            Intent intent = new Intent(this, LogInActivity.class);
            intent.setFlags(2);
            intent.putExtra("key", key);
            startActivity(intent);
        }

    }

    /**
     * Created on the activity's thread, so posted runnables run there and may touch views.
     */
    Handler handler = new Handler();

    Runnable updateThread = new Runnable() {
        public void run() {
            if (mediaPlayer != null) {
                // While playback is short of the end, the runnable updates bar and elapsed label
                // and reposts itself 1000 ms later; at or past the end it resets both to zero and
                // stops.
                if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                    Log.i("====progress", "" + mediaPlayer.getCurrentPosition() + "==" + mediaPlayer.getDuration());
                    progressBar.setProgress(mediaPlayer.getCurrentPosition());
                    // Position is in milliseconds; e.g. 61500 ms becomes 61 seconds before
                    // formatting.
                    timer_progress.setText("" + Utils.secToTime(mediaPlayer.getCurrentPosition() / 1000));
                    handler.postDelayed(updateThread, 1000);
                } else {
                    handler.removeCallbacks(updateThread);
                    progressBar.setProgress(0);
                    timer_progress.setText("00:00");
                }
            }
        }
    };

    private int initGetTimer(String fileName) {
        // A throwaway player is used only to read the length and is released before returning.
        MediaPlayer durationPlayer = new MediaPlayer();
        try {
            durationPlayer.setDataSource(fileName);
            durationPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int duration = durationPlayer.getDuration();
        Log.d("ACETEST", "### duration: " + duration);
        durationPlayer.release();
        return duration;
    }

    /**
     * 返回到上一级
     *
     * @param view
     */
    public void finish(View view) {
        // Public with a View parameter, the signature Android needs for a layout onClick handler.
        finish();
    }

    /**
     * Handles responses for the comment list only, because onCreate, onLoadmore and onRefresh pass
     * this activity as the listener. Profile, comment-posting and like requests use their own
     * listeners. The loading dialog from onCreate is dismissed here when a non-null response
     * arrives, or in OnError when the request fails.
     */
    @Override
    public void OnSucess(String string) {
        if (string != null) {
            // The loading dialog is dismissed only for a non-null response.
            dissMissDialog();
            string = string.trim();
            AnchorComment commentPage = new Gson().fromJson(string, AnchorComment.class);
            Log.i("=====状态1", "" + commentPage.getStateCode());
            // dataList is read before the state-code check; a 200 response needs a non-null list
            // here because its size is read.
            dataList = commentPage.getDataList();
            if (commentPage.getStateCode().equals("200")) {
                // An empty page stops load-more; isLoadMore is cleared so the later finishLoadmore
                // check does not run twice.
                if (dataList.size() == 0) {
                    refreshLayout.finishLoadmore(2000);
                    isLoadMore = false;
                    refreshLayout.setEnableLoadmore(false);
                }
                // isFresh stays true after a refresh until the next onLoadmore, so only refresh
                // responses clear the list before appending.
                if (isFresh) {
                    data.clear();
                    refreshLayout.finishRefresh(2000);
                }
                // A short page means no later page: with page size 6, a page of 4 disables
                // load-more.
                if (dataList.size() < 6) {
                    refreshLayout.setEnableLoadmore(false);//设置touch拖动方式下是否开启上拉加载
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadmore(2000);
                }
                // Brings the list back in case an earlier 204 had replaced it with the empty view.
                refreshLayout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                data.addAll(dataList);
                Log.i("========data", "" + data.size());
                recycleViewAdapter.notifyDataSetChanged();

            } else if (commentPage.getStateCode().equals("204")) {
                // 204 during load-more means the pages ran out, so only load-more stops and
                // existing comments stay.
                if (isLoadMore) {
                    refreshLayout.setEnableLoadmore(false);//设置touch拖动方式下是否开启上拉加载
                    refreshLayout.finishLoadmore(2000);
                    Log.i("=====状态2", "" + commentPage.getStateCode());
                } else if (!isLoadMore) {
                    refreshLayout.finishRefresh(2000);
                    refreshLayout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    Log.i("=====状态3", "" + commentPage.getStateCode());

                }
            }
        }
    }

    @Override
    public void OnError(Exception exception) {
        dissMissDialog();
        // Ends whichever gesture started the request so its spinner does not keep running.
        if (isFresh) {
            refreshLayout.finishRefresh(2000);
        }
        if (isLoadMore) {
            // Undoes the advance from onLoadmore so the next pull asks for the same page again,
            // e.g. a failed page 3 leaves pageNo at 2.
            pageNo--;
            refreshLayout.finishLoadmore(2000);
        }
        Toast.makeText(this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number advances before the request and OnError rolls it back on failure.
        pageNo++;
        isLoadMore = true;
        isFresh = false;
        commentRequest.requestBestData(this, key, projectType, pageNum, String.valueOf(pageNo), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isFresh = true;
        isLoadMore = false;
        // Starting again at page 1 and re-enabling load-more undoes any earlier short-page or 204
        // stop.
        pageNo = 1;
        refreshlayout.setEnableLoadmore(true);//设置touch拖动方式下是否开启上拉加载
        commentRequest.requestBestData(this, key, projectType, pageNum, String.valueOf(pageNo), this);
    }

    /**
     * 分享
     *
     * @param view
     */
    public void share(View view) {
        // Builds the helper with this activity as its context; no share call is made on it here.
        ShareUtils shareUtils = new ShareUtils(this);
    }
}
