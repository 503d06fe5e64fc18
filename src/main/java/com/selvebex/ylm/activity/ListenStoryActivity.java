/*
 * Loads one story's details by the "mkey" extra and shows its title, feat text, cover and HTML
 * description. It also plays the story's audio through MediaPlayUtil and lets a logged-in user add
 * the story to or remove it from their collection. The saved "phone" preference serves as the
 * login check, where empty means logged out. colleState holds the collection state, "001" for
 * collected and any other value for not collected. showCollectState redraws the icon from it after
 * the details load and after each successful collect call. The player is created only once the
 * details arrive, which is why onDestroy checks it for null.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.PsychologyClassResponseJson;
import com.selvebex.ylm.bean.PsychologyResponseJson;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.utils.MediaPlayUtil;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwrequest.BaseRequest;
import com.selvebex.ylm.xwutils.HtmlFormat;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 听故事页面: 故事电台的详情, 播放故事的音频, 收藏和取消收藏
 */
public class ListenStoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 故事在收藏里的类型
     */
    private static final String COLLECT_TYPE = "300002";
    /**
     * 登录后回到本页面的标记, LogInActivity 按它读取 "listenStory"
     */
    private static final int LOGIN_LISTEN_STORY = 20;
    /**
     * Story key from the "mkey" extra; it loads the details and is sent as productId in collection
     * calls.
     */
    private String key;
    private String phone;
    /**
     * Counts as not collected until the details response says otherwise.
     */
    private String colleState = "000";
    /**
     * Audio address from the details response, handed to the player.
     */
    private String fileUrl;
    private Dialog dialog;
    private RelativeLayout mBack;
    private TextView mTitle, mFeat;
    private ImageView mCollect;
    private CircleImageView mStoryImg;
    private ImageView mPlay;
    private SeekBar seekBar;
    private TextView tv_start, tv_end;
    private WebView mWebView;
    private MediaPlayUtil mediaPlayUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_story);
        setStatusBarBg(R.color.child_age_backgroud_color);
        key = getIntent().getStringExtra("mkey");
        phone = Pref_Utils.getString(this, "phone", "");
        LoadingDailog.Builder builder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true);
        dialog = builder.create();
        // The loading dialog is dismissed by either request callback; cancelling it does not stop
        // the request.
        dialog.show();
        setView();
        getData();
    }

    private void setView() {
        mBack = (RelativeLayout) findViewById(R.id.listenstory_back);
        mTitle = (TextView) findViewById(R.id.listenstory_title);
        mFeat = (TextView) findViewById(R.id.listenstory_feat);
        mCollect = (ImageView) findViewById(R.id.listenstory_collect);
        mStoryImg = (CircleImageView) findViewById(R.id.listenstory_img);
        mPlay = (ImageView) findViewById(R.id.listenstory_play);
        seekBar = (SeekBar) findViewById(R.id.listenstory_seekbar);
        tv_start = (TextView) findViewById(R.id.listenstory_start);
        tv_end = (TextView) findViewById(R.id.listenstory_end);
        mWebView = (WebView) findViewById(R.id.listenstory_web);
        mBack.setOnClickListener(this);
        mCollect.setOnClickListener(this);
    }

    /**
     * 获取故事详情, 登录后带上手机号以取得收藏状态
     */
    private void getData() {
        String url = BaseRequest.UrlBase + "ylm-client/bs/bs-product!view.do?key=" + key;
        // The phone number is added only when logged in, so the response can carry this user's
        // collection state.
        if (!phone.equals("")) {
            url = url + "&regiMobile=" + phone;
        }
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After a failed request the page stays empty and no player is created.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        PsychologyClassResponseJson responseJson = GsonUtil.gsonToBean(response, PsychologyClassResponseJson.class);
                        if (responseJson.getStateCode().equals("200")) {
                            List<PsychologyClassResponseJson.PsychologyClassInfo> infos = responseJson.getDataList();
                            // Only the first record in the list is used.
                            PsychologyClassResponseJson.PsychologyClassInfo info = infos.get(0);
                            mTitle.setText(info.getName());
                            mFeat.setText(info.getFeat());
                            if (info.getImgUrl() != null && !info.getImgUrl().equals("")) {
                                Glide.with(ListenStoryActivity.this).load(info.getImgUrl()).into(mStoryImg);
                            }
                            if (info.getDesc() != null) {
                                // The description is HTML, passed through HtmlFormat and loaded
                                // with no base URL.
                                mWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(info.getDesc()), "text/html", "utf-8", null);
                            }
                            // A missing state keeps the current value, which is "000" on the first
                            // load.
                            if (info.getColleState() != null) {
                                colleState = info.getColleState();
                            }
                            showCollectState();
                            fileUrl = info.getFileUrl();
                            setListenStory();
                        }
                    }
                });
    }

    //播放故事
    private void setListenStory() {
        mediaPlayUtil = new MediaPlayUtil(this);
        mediaPlayUtil.initViews(tv_start, tv_end, seekBar, mPlay, mStoryImg);
        // The player is built only once fileUrl is known, and initViews runs first to wire up the
        // controls.
        mediaPlayUtil.initMediaPlayer(tv_start, tv_end, fileUrl);
    }

    private void showCollectState() {
        // A logged-out user always sees the grey icon, even if the state says collected.
        if (!phone.equals("") && colleState.equals("001")) {
            mCollect.setImageResource(R.mipmap.sc_y);
        } else {
            mCollect.setImageResource(R.mipmap.sc_gray);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listenstory_back:
                finish();
                break;
            case R.id.listenstory_collect:
                if (phone.equals("")) {
                    Intent intent = new Intent(this, LogInActivity.class);
                    // The story key goes along under "listenStory", and this page closes itself
                    // after starting the login page.
                    intent.setFlags(LOGIN_LISTEN_STORY);
                    intent.putExtra("listenStory", key);
                    startActivity(intent);
                    finish();
                } else if (colleState.equals("001")) {
                    setDeleteCollect();
                } else {
                    setAddCollect();
                }
                break;
        }
    }

    /**
     * 添加收藏
     */
    private void setAddCollect() {
        collect("saveUserColle.do", "001", "亲您收藏成功...", "未收藏成功");
    }

    /**
     * 取消收藏
     */
    private void setDeleteCollect() {
        collect("deleteUserColle.do", "000", "亲您取消了收藏...", "取消收藏未成功");
    }

    /**
     * Makes one GET to the collection endpoint named by path, with the user's phone, COLLECT_TYPE
     * and the story key. On state code "200" it sets colleState to state and shows done as a
     * toast; otherwise it shows failed as a prompt. Network errors are ignored and leave the state
     * as it was.
     */
    private void collect(String path, final String state, final String done, final String failed) {
        OkHttpUtils.get()
                .url(BaseRequest.UrlBase + "ylm-client/appuser/a-user-colle-record!" + path + "?regiMobile=" + phone + "&collectType=" + COLLECT_TYPE + "&productId=" + key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PsychologyResponseJson responseJson = GsonUtil.gsonToBean(response, PsychologyResponseJson.class);
                        if (responseJson.getStateCode().equals("200")) {
                            colleState = state;
                            showCollectState();
                            Toast.makeText(ListenStoryActivity.this, done, Toast.LENGTH_SHORT).show();
                        } else {
                            DialogUtils.showPrompt(ListenStoryActivity.this, failed);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The player exists only if the details loaded, so it is released only when it was
        // created.
        if (mediaPlayUtil != null) {
            mediaPlayUtil.onDestroy();
        }
        super.onDestroy();
    }
}
