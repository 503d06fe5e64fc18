/*
 * Shows the details of one psychology class, picked by the pclassKey extra, and lets the user play
 * its media, favourite it, share it and comment on it. onCreate shows a loading dialog, reads the
 * stored phone, binds views in setView and then requests the class in getData. Only a reply with
 * state code 200 fills the fields, builds the two-page ViewPager, sets the toggle background and
 * picks the video player or the audio panel. The phone string decides whether favourite and
 * comment taps send requests or open LogInActivity. colleState is shared by the toggle handler and
 * the add and remove requests, which flip it after each success.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.VpAdapter;
import com.selvebex.ylm.bean.CommentRespone;
import com.selvebex.ylm.bean.PsychologyClassResponseJson;
import com.selvebex.ylm.bean.PsychologyResponseJson;
import com.selvebex.ylm.fragment.PsyCommentFragment;
import com.selvebex.ylm.fragment.PsyDetailsFragment;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.utils.MediaPlayUtil;
import com.selvebex.ylm.utils.ShareUtils;
import com.selvebex.ylm.view.CircleImageView;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 心理课详情页面
 */
public class PsychologyClassDetailsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Class key from the launching intent. It is sent as key, productId or equipKey in every
     * request here and is passed to both fragments.
     */
    private String key;
    /**
     * All of these are copied from the first item of the details reply. colleState is later
     * overwritten locally whenever adding or removing the favourite succeeds.
     */
    private String titleName, fileType, imgUrl, fileUrl, feat, colleState, sharePathLink, desc;
    private RelativeLayout mBack, mTop, rl_psyshared, rl_psydetails_details, rl_psydetails_comment;
    private LinearLayout mMusic, ll_daohang, mSCAndFX, mComment;
    private ViewPager mViewPager;
    private List<Fragment> mFragment;
    private TextView mPublish, txt_psydetails_detailsr, txt_psydetails_comment;
    private CircleImageView circleImageView;
    private EditText edt_publish;
    private View view_psydetails_details, view_psydetails_comment;
    /**
     * Stored phone from preferences, defaulting to an empty string. An empty value turns favourite
     * and comment taps into a jump to LogInActivity and leaves regiMobile out of the details
     * request.
     */
    private String phone;
    private ToggleButton mToggleButton;
    private JZVideoPlayerStandard videoPlayer;
    /**
     * Loading dialog, shown in onCreate and dismissed on a network error or on a 200 reply.
     */
    private Dialog dialog;
    private List<PsychologyClassResponseJson.PsychologyClassInfo> infos;
    /**
     * Created only for audio classes in setListenClass, so it stays null otherwise; onDestroy
     * checks for that.
     */
    private MediaPlayUtil mediaPlayUtil;
    private SeekBar seekBar;
    private TextView tv_start, tv_end;
    private ImageView img_ls_class;
    private VpAdapter adapter;
    private NestedScrollView mNestedScrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psydetails);
        // The dialog is cancelable, so the user can dismiss it while the request is still running.
        LoadingDailog.Builder builder = new LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true);
        dialog = builder.create();
        dialog.show();
        phone = Pref_Utils.getString(this, "phone", "");
        Intent intent = getIntent();
        // 获取传过来的id
        key = intent.getStringExtra("pclassKey");
        // The video player is bound here rather than in setView, but it is still ready before
        // getData's callback uses it.
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.vp);
        // setView must run before getData, because the reply callback uses mViewPager, mMusic and
        // mToggleButton, which are bound there.
        setView();
        getData();
    }

    private void getData() {
        // When a phone is stored it is appended as regiMobile; otherwise only the key is sent.
        String url = "";
        if (!phone.equals("")) {
            url = "https://ylm-server.example:8881/ylm-client/bs/bs-product!view.do?key=" + key + "&regiMobile=" + phone;
        } else {
            url = "https://ylm-server.example:8881/ylm-client/bs/bs-product!view.do?key=" + key;
        }
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(PsychologyClassDetailsActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 获取条目
                        PsychologyClassResponseJson responseJson = GsonUtil.gsonToBean(response, PsychologyClassResponseJson.class);
                        // infos is read before the state code is checked. On 200, every detail
                        // field is taken from index 0 of this list.
                        infos = responseJson.getDataList();
                        if (responseJson.getStateCode().equals("200")) {
                            titleName = infos.get(0).getName();
                            fileUrl = infos.get(0).getFileUrl();
                            fileType = infos.get(0).getFileType();
                            imgUrl = infos.get(0).getImgUrl();
                            feat = infos.get(0).getFeat();
                            colleState = infos.get(0).getColleState();
                            sharePathLink = infos.get(0).getSharePathLink();
                            desc = infos.get(0).getDesc();
                            // The pager is built only after desc is known, because the details
                            // fragment receives desc as an argument.
                            setFragmentData();
                            // Sets the toggle background from the colleState just read.
                            isCollent();
                            // The file type picks the media UI. "002" shows the video player
                            // loaded with fileUrl, "001" shows the audio panel and sets up
                            // playback, and any other value hides both.
                            if (fileType.equals("002")) {
                                mMusic.setVisibility(View.GONE);
                                videoPlayer.setVisibility(View.VISIBLE);
                                videoPlayer.setUp(fileUrl, 0, "");
                            } else if (fileType.equals("001")) {
                                mMusic.setVisibility(View.VISIBLE);
                                videoPlayer.setVisibility(View.GONE);
                                setListenClass();
                            } else {
                                videoPlayer.setVisibility(View.GONE);
                                mMusic.setVisibility(View.GONE);
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Makes the status bar translucent and uses SystemBarTintManager to tint the status and
     * navigation bars with child_age_backgroud_color.
     */
    private void makeStatusBarTransparent() {
        //状态栏透明和间距处理
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager mTinManager = new SystemBarTintManager(this);
        mTinManager.setStatusBarTintEnabled(true);
        mTinManager.setNavigationBarTintEnabled(true);
        mTinManager.setStatusBarTintResource(R.color.child_age_backgroud_color);
    }

    /**
     * 详情和评论两页Fragment数据
     */
    private void setFragmentData() {
        // Page 0 holds the details for key and desc, and page 1 holds the comments for key. The
        // indexes 0 and 1 used by the tab clicks and by onPageSelected depend on this order.
        mFragment = new ArrayList<>();
        mFragment.add(PsyDetailsFragment.newInstance(key, desc));
        mFragment.add(PsyCommentFragment.newInstance(key));
        adapter = new VpAdapter(getSupportFragmentManager(), mFragment);
        mViewPager.setAdapter(adapter);
    }

    private void setView() {
        rl_psyshared = (RelativeLayout) findViewById(R.id.rl_psyshared);
        edt_publish = (EditText) findViewById(R.id.edt_publish);
        mPublish = (TextView) findViewById(R.id.txt_publish);
        mSCAndFX = (LinearLayout) findViewById(R.id.shoucang_fenxiang);
        mComment = (LinearLayout) findViewById(R.id.comment);
        rl_psydetails_details = (RelativeLayout) findViewById(R.id.rl_psydetails_details);
        rl_psydetails_comment = (RelativeLayout) findViewById(R.id.rl_psydetails_comment);
        txt_psydetails_detailsr = (TextView) findViewById(R.id.txt_psydetails_detailsr);
        txt_psydetails_comment = (TextView) findViewById(R.id.txt_psydetails_comment);
        view_psydetails_details = (View) findViewById(R.id.view_psydetails_details);
        view_psydetails_comment = (View) findViewById(R.id.view_psydetails_comment);
        mTop = (RelativeLayout) findViewById(R.id.rl_details_top);
        mBack = (RelativeLayout) findViewById(R.id.psydetails_back);
        ll_daohang = (LinearLayout) findViewById(R.id.ll_daohang);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        // Lets the scroll view's child stretch to fill the viewport even when its content is
        // shorter.
        mNestedScrollView.setFillViewport(true);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_details);
        mViewPager.setCurrentItem(0);
        // Page changes restyle the tabs and swap the bottom bars through vplistener.
        mViewPager.addOnPageChangeListener(vplistener);
        rl_psyshared.setOnClickListener(detailslistener);
        mPublish.setOnClickListener(detailslistener);
        mBack.setOnClickListener(detailslistener);
        rl_psydetails_details.setOnClickListener(detailslistener);
        rl_psydetails_comment.setOnClickListener(detailslistener);
        mMusic = (LinearLayout) findViewById(R.id.include_music);
        // 收藏按钮
        mToggleButton = (ToggleButton) findViewById(R.id.tg_psyDeta);
        // The activity handles toggle changes itself, in onCheckedChanged.
        mToggleButton.setOnCheckedChangeListener(this);
        // 过滤空格
        edt_publish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space as it is typed. For "a b c", split gives [a, b, c], which
                // joins to "abc". The cursor is then placed at start, the index where the change
                // began. The rewritten text has no spaces, so the nested call triggered by setText
                // does not rewrite it again.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    edt_publish.setText(str1);
                    edt_publish.setSelection(start);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //监听课程
    private void setListenClass() {
        img_ls_class = (ImageView) findViewById(R.id.img_ls_class);
        seekBar = (SeekBar) findViewById(R.id.seekbar_class);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        circleImageView = (CircleImageView) findViewById(R.id.civ_class);
        // Gives the helper the time labels, seek bar, play image and round image, then prepares
        // playback from fileUrl. fileUrl must therefore already be set, as it is in onResponse.
        mediaPlayUtil = new MediaPlayUtil(this);
        mediaPlayUtil.initViews(tv_start, tv_end, seekBar, img_ls_class, circleImageView);
        mediaPlayUtil.initMediaPlayer(tv_start, tv_end, fileUrl);
    }

    private ViewPager.OnPageChangeListener vplistener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 restores the default tab look through initColor. Page 1 highlights the
            // comment tab, moves the underline under it, shows the comment input bar and hides the
            // favourite/share bar.
            switch (position) {
                case 0:
                    initColor();
                    break;
                case 1:
                    txt_psydetails_detailsr.setTextColor(getResources().getColor(R.color.counselor));
                    txt_psydetails_comment.setTextColor(getResources().getColor(R.color.tab_line));
                    view_psydetails_details.setVisibility(View.GONE);
                    view_psydetails_comment.setVisibility(View.VISIBLE);
                    mComment.setVisibility(View.VISIBLE);
                    mSCAndFX.setVisibility(View.GONE);
                    break;
            }

        }
    };

    /**
     * One listener serves the back button, both tabs, the publish button and the share area, and
     * branches on the view id.
     */
    private View.OnClickListener detailslistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.psydetails_back:
                    // 点击关闭
                    finish();
                    break;
                case R.id.rl_psydetails_details:
                    // 点击第一个tab
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.rl_psydetails_comment:
                    // 点击第二个tab
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.txt_publish:
                    // Publishing requires a stored phone; otherwise the login screen opens and
                    // nothing is sent.
                    if (!phone.equals("")) {
                        setPublish();
                    } else {
                        startActivity(LogInActivity.class);
                    }
                    break;
                case R.id.rl_psyshared:
                    // Sharing is offered only when the link is non-null and non-empty. ShareUtils
                    // then receives the link, the image, the title and feat.
                    if (sharePathLink == null || sharePathLink.equals("") || sharePathLink.isEmpty()) {
                        ToastUtils.showShortToast(PsychologyClassDetailsActivity.this, "暂未开放...");
                    } else {
                        //调用分享的方法
                        ShareUtils shareUtils = new ShareUtils(PsychologyClassDetailsActivity.this);
                        shareUtils.sharedLinks(sharePathLink, imgUrl, titleName, feat);
                    }
                    break;
            }
        }
    };

    /**
     * Tab默认选择
     */
    private void initColor() {
        // Default look: the details tab is highlighted and underlined, and the favourite/share bar
        // is shown in place of the comment input bar.
        txt_psydetails_detailsr.setTextColor(getResources().getColor(R.color.tab_line));
        txt_psydetails_comment.setTextColor(getResources().getColor(R.color.counselor));
        view_psydetails_details.setVisibility(View.VISIBLE);
        view_psydetails_comment.setVisibility(View.GONE);
        mComment.setVisibility(View.GONE);
        mSCAndFX.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横屏时隐藏其他控件，竖屏时恢复显示
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mComment.setVisibility(View.GONE);
            mTop.setVisibility(View.GONE);
            ll_daohang.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mComment.setVisibility(View.GONE);
            mSCAndFX.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mComment.setVisibility(View.VISIBLE);
            mTop.setVisibility(View.VISIBLE);
            ll_daohang.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mComment.setVisibility(View.VISIBLE);
            mSCAndFX.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // JZVideoPlayer.backPress returns true when the player consumed the press, for example by
        // leaving full screen. The activity closes only when it did not.
        if (JZVideoPlayer.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video player when the activity leaves the foreground, so playback does
        // not continue in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    private void isCollent() {
        // With no phone the background is always toggle_button_selects. With a phone, "000" gives
        // toggle_button_selects and "001" gives toggle_button_select, the same backgrounds that
        // setDeleteCollect and setAddCollect set after success.
        if (!phone.equals("")) {
            if (colleState.equals("000")) {
                mToggleButton.setBackgroundResource(R.drawable.toggle_button_selects);
            } else if (colleState.equals("001")) {
                mToggleButton.setBackgroundResource(R.drawable.toggle_button_select);
            }
        } else {
            mToggleButton.setBackgroundResource(R.drawable.toggle_button_selects);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The isChecked value is ignored; colleState alone picks the request, with "000"
            // adding and "001" removing. A null colleState, as before the details reply arrives,
            // makes the tap do nothing.
            if (!phone.equals("")) {
                if (colleState == null) return;
                Log.e("msg", "bbb======" + colleState);
                if (colleState.equals("000")) {
                    setAddCollect();
                } else if (colleState.equals("001")) {
                    setDeleteCollect();
                }
            } else {
                startActivity(LogInActivity.class);
            }
    }


    /**
     * 添加收藏
     */
    private void setAddCollect() {
        // Reads the phone from preferences again instead of using the field. The local is final so
        // the callback can use it in its log line.
        final String phone = Pref_Utils.getString(PsychologyClassDetailsActivity.this, "phone");
        OkHttpUtils
                .get()
                .url("https://ylm-server.example:8881/ylm-client/appuser/a-user-colle-record!saveUserColle.do?regiMobile=" + phone + "&collectType=" + "500001" + "&productId=" + key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PsychologyClassDetailsActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("msg", "info===" + "https://ylm-server.example:8881/ylm-client/appuser/a-user-colle-record!saveUserColle.do?regiMobile=" + phone + "&collectType=" + "500001" + "&productId=" + key);
                        PsychologyResponseJson responseJson = GsonUtil.gsonToBean(response, PsychologyResponseJson.class);
                        responseJson.getDataList();
                        // On 200 the background switches and colleState becomes "001", so the next
                        // toggle sends a remove. Any other code leaves the state unchanged and
                        // shows a prompt.
                        if (responseJson.getStateCode().equals("200")) {
                            mToggleButton
                                    .setBackgroundResource(R.drawable.toggle_button_select);
                            Toast.makeText(PsychologyClassDetailsActivity.this, "亲您收藏成功...",
                                    Toast.LENGTH_SHORT).show();
                            colleState = "001";
                        } else {
                            DialogUtils
                                    .showPrompt(PsychologyClassDetailsActivity.this, "未收藏成功");
                        }
                    }
                });
    }


    /**
     * 删除收藏
     */
    private void setDeleteCollect() {
        // Same request shape as setAddCollect, sent to the delete endpoint.
        final String phone = Pref_Utils.getString(PsychologyClassDetailsActivity.this, "phone");
        OkHttpUtils
                .get()
                .url("https://ylm-server.example:8881/ylm-client/appuser/a-user-colle-record!deleteUserColle.do?regiMobile=" + phone + "&productId=" + key + "&collectType=" + "500001")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PsychologyClassDetailsActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        PsychologyResponseJson responseJson = GsonUtil.gsonToBean(response, PsychologyResponseJson.class);
                        // On 200 colleState goes back to "000", so the next toggle sends an add
                        // again.
                        if (responseJson.getStateCode().equals("200")) {
                            mToggleButton
                                    .setBackgroundResource(R.drawable.toggle_button_selects);
                            Toast.makeText(PsychologyClassDetailsActivity.this, "亲您取消了收藏...",
                                    Toast.LENGTH_SHORT).show();
                            colleState = "000";
                        } else {
                            DialogUtils
                                    .showPrompt(PsychologyClassDetailsActivity.this,
                                            "取消收藏未成功");
                        }
                    }
                });
    }

    /**
     * 评论发表
     */
    private void setPublish() {
        final String phone = Pref_Utils.getString(PsychologyClassDetailsActivity.this, "phone");
        // Rejects an empty comment. Because the text watcher strips spaces, input made only of
        // spaces is already empty by the time it reaches this check.
        if (edt_publish.getText().toString().isEmpty() || edt_publish.getText().toString().equals(null)
                || edt_publish.getText().toString().equals("")) {
            DialogUtils.showPrompt(this, "评论内容不能为空");
        } else {
            // The comment text is URI-encoded into the content parameter, so characters such as &
            // or # cannot break the query.
            OkHttpUtils
                    .get()
                    .url("https://ylm-server.example:8881/ylm-client/upload?regiMobile=" + phone + "&content=" + Uri.encode(edt_publish.getText().toString()) + "&type=" + "600" + "&equipKey=" + key + "&projectType=" + "500001")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(PsychologyClassDetailsActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // This reply is parsed with a new Gson instance into CommentRespone,
                            // not through GsonUtil.
                            CommentRespone responseJson = new Gson().fromJson(response, CommentRespone.class);
                            // On success the input is cleared and the comment page is reloaded
                            // through the static mSmartRefreshLayout of PsyCommentFragment. The
                            // keyboard is then hidden using the decor view's window token.
                            if (responseJson.getStateCode().equals("200")) {
                                DialogUtils.showPrompt(PsychologyClassDetailsActivity.this, "评论成功");
                                edt_publish.setText("");
                                PsyCommentFragment.mSmartRefreshLayout.autoRefresh();
                                InputMethodManager imm = (InputMethodManager) getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                }
                            } else {
                                DialogUtils.showPrompt(PsychologyClassDetailsActivity.this, "评论未成功");
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, so share flows started through ShareUtils can
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The audio helper exists only for audio classes, hence the null check before releasing
        // it.
        if (mediaPlayUtil != null) {
            mediaPlayUtil.onDestroy();
        }
        // Releases the share API's hold on this activity before the base class is destroyed.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
}
