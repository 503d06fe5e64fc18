/*
 * Builds a home screen that fetches a list of promoted items from the server and shows five of
 * them as a fanned carousel of rounded images. The carousel has a large center card with a status
 * badge, and a wide and a narrow card on each side. A horizontal fling on the center card goes
 * through doResult to the handler, which rotates the shared data list one step, reloads all five
 * cards from indices 0 to 4 and springs them into place. A tap on the center card opens a detail
 * screen chosen by that item's infoType. Alongside this, onCreate asks the server for the latest
 * version, offers to download it, and requests runtime permissions.
 */
package com.selvebex.ylm.xwactivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.BringUpHelpActivity;
import com.selvebex.ylm.activity.PsychologyClassDetailsActivity;
import com.selvebex.ylm.activity.PsychologyPassageDetailsActivity;
import com.selvebex.ylm.activity.SearchActivity;
import com.selvebex.ylm.updateapp.UpdateInfo;
import com.selvebex.ylm.updateapp.UpdateInfoService;
import com.selvebex.ylm.utils.SPUtils;
import com.selvebex.ylm.xwbean.MainActivityImageInfo;
import com.selvebex.ylm.xwcustom.CommonProgressDialog;
import com.selvebex.ylm.xwcustom.ImageViewRoundOval;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.DownLoadApkRequest;
import com.selvebex.ylm.xwrequest.MainActivityImageRequest;
import com.selvebex.ylm.xwutils.Contast;
import com.selvebex.ylm.xwutils.Dip2PxUtils;
import com.selvebex.ylm.xwutils.DownloadTask;
import com.selvebex.ylm.xwutils.PermissionUtils;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *  这个是首页的活动
 */

public class MainActivity extends MyBaseActivity {

    /**
     * Each card slot shows one data index: image1 shows index 0 (narrow, left), image2 index 1
     * (wide, left), image3 index 2 (center), image4 index 3 (wide, right) and image5 index 4
     * (narrow, right).
     */
    private ImageViewRoundOval image1;
    private ImageViewRoundOval image2;
    private ImageViewRoundOval image3;
    private ImageViewRoundOval image4;

    private Animation animation3;
    /**
     * animation4 is loaded in initAnimaton and played on the badge each time the carousel turns to
     * an item whose infoType is "200".
     */
    private Animation animation4;

    private ScaleAnimation animation;
    private TranslateAnimation translateAnimation;
    private ScaleAnimation animation1;
    private TranslateAnimation translateAnimation1;
    private ArrayList<ImageView> imageViews;
    private RelativeLayout relativeLayout;
    private GestureDetector gestureDetector;

    private MainActivityImageRequest request;

    private int screenWidth;
    private int screenHeight;
    private ImageViewRoundOval image5;
    /**
     * RIGHT and LEFT are the fling directions passed to doResult; RIGHT, being 0, is also the
     * message code the handler treats as "move the first item to the end".
     */
    final int RIGHT = 0;
    final int LEFT = 1;
    /**
     * Counter stepped by doResult on right flings, cycling through 1 to 5.
     */
    private int state;
    private String age;
    private String sex;
    private FrameLayout frameLayout;
    /**
     * data is the working copy that the handler rotates in place, so slot i always shows
     * data.get(i); dataList keeps the order of the last parsed response.
     */
    private List<MainActivityImageInfo.DataListBean> data;
    private List<MainActivityImageInfo.DataListBean> dataList;
    /**
     * Badge in the top-right corner of the center card, showing the state of the center item when
     * its infoType is "200".
     */
    private ImageView imageView;
    private List<UpdateInfo.DataListBean> info;
    private ProgressDialog progressDialog;
    private OnListern onlistern;
    private double lat;
    private double longitude;
    UpdateInfoService updateInfoService;
    private CommonProgressDialog pBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utils.makeStatusBarTransparent(this);
        //请求一下网络检查是否需要更新版本
        String version = Utils.getVersion(this);
        // The version check is started first and runs independently of the image request; its
        // callback only opens a dialog.
        initVersion(version);
        Log.i("====versoin",""+Utils.getVersion(this));


        data = new ArrayList<>();
        screenWidth = Utils.getScreenWidth(this);
        screenHeight = Utils.getScreenHeight(this);
        // Age and sex default to "" when not stored, and are copied into Contast before
        // initImageData because the image request sends Contast.sex and Contast.age.
        age = SPUtils.getString(this, "age", "");
        sex = SPUtils.getString(this, "sex", "");
        Contast.age=age;
        Contast.sex=sex;
        // Asynchronous; the carousel views are built only inside this request's success callback.
        initImageData();

        //请求权限的方法
        PermissionUtils.requestMultiPermissions(this,mPermissionGrant);
        // Creates animation4, which the handler plays on the badge whenever the carousel turns.
        initAnimaton();
    }

    /**
     * Fetches the server's release info and compares it with the installed version name passed in.
     */
    private void initVersion(final String version) {

        DownLoadApkRequest downLoadApkRequest = new DownLoadApkRequest();
        downLoadApkRequest.requestBestData(this, new RequestListern() {
            @Override
            public void OnSucess(String string) {
                if (string != null) {
                    Gson gson = new Gson();
                    UpdateInfo updateInfo = gson.fromJson(string, UpdateInfo.class);
                    // Only stateCode "200" is acted on, and the first dataList entry is taken as
                    // the release. Any version string that differs, e.g. "1.0.3" against an
                    // installed "1.0.2", opens the dialog.
                    if (updateInfo.getStateCode().equals("200")) {
                        UpdateInfo.DataListBean dataListBean = updateInfo.getDataList().get(0);
                        String newversion = dataListBean.getVersion();
                        if (!newversion.equals(version)) {
                            ShowDownloadDialog(version, newversion, dataListBean.getRemark(), dataListBean.getPath());
                        }
                    }
                }
            }
            // A failed version request is ignored and shows nothing to the user.
            @Override
            public void OnError(Exception error) {
            }
        });
    }

    /**
     * Shows the release remark; choosing update replaces the dialog with a progress dialog and
     * starts downloading the given path.
     */
    private void ShowDownloadDialog(String version, final String newversion, String remark, final String path) {

        new AlertDialog.Builder(this).setTitle("亲又有新版本更新了...")
                .setMessage(remark)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        pBar = new CommonProgressDialog(MainActivity.this);
                        // Touching outside does not dismiss the progress dialog, but
                        // setCancelable(true) below lets the back key cancel it.
                        pBar.setCanceledOnTouchOutside(false);
                        pBar.setTitle("正在下载");
                        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.title_dialog2, null);
                        pBar.setCustomTitle(view);
                        pBar.setMessage("正在下载");
                        // Indeterminate at first, because the total size is not known when the
                        // download starts.
                        pBar.setIndeterminate(true);
                        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pBar.setCancelable(true);
                       final DownloadTask downloadTask = new DownloadTask(MainActivity.this, pBar);
                        downloadTask.execute(path);
                        // Cancelling the progress dialog also cancels the download task, so it
                        // does not keep running without a visible dialog.
                        pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                downloadTask.cancel(true);
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Requests the carousel items for the stored sex and age, and builds the views on success.
     */
    private void initImageData() {
        request = new MainActivityImageRequest();
        request.requestBestData(MainActivity.this,Contast.sex,Contast.age, new RequestListern() {
            @Override
            public void OnSucess(String string) {
                if (string != null) {
                    Gson gson = new Gson();
                    MainActivityImageInfo info = gson.fromJson(string, MainActivityImageInfo.class);
                    if (info.getStateCode().equals("200")) {
                        dataList = info.getDataList();
                        // Items are copied one by one into data, so rotating data later leaves
                        // dataList in server order.
                        for (int i = 0; i < dataList.size(); i++) {
                            data.add(dataList.get(i));
                        }
                        Log.i("====datalist",""+dataList.size());
                        // initView reads indices 0 to 4, so a "200" response must carry at least
                        // five items; with fewer, data.get(4) throws IndexOutOfBoundsException.
                        initView();
                    }else{
                        // Any other stateCode shows the server's message as a toast, and the
                        // carousel is not built.
                        Toast.makeText(MainActivity.this,""+info.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void OnError(Exception error) {
                // On a network failure the screen stays without cards and only a toast is shown.
                Toast.makeText(MainActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * 权限请求结果的回调
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionUtils together with mPermissionGrant, so it can
        // match the request code.
        PermissionUtils.requestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults, mPermissionGrant);
    }


    private void initAnimaton() {
        // X scales from 0.9 to 1 while Y stays at 1, pivoting on the view's right edge (1.0
        // relative to self). It lasts 300 ms, and fillAfter keeps the end state.
        animation = new ScaleAnimation(0.9f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        translateAnimation = new TranslateAnimation(100, 0, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);

        // Same 0.9 to 1 horizontal scale, but with the default pivot at the view's top-left
        // corner.
        animation1 = new ScaleAnimation(0.9f, 1f, 1f, 1f);
        animation1.setDuration(300);
        animation1.setFillAfter(true);
        // Slides in from 100 px left of the rest position, mirroring translateAnimation, which
        // starts 100 px to the right.
        translateAnimation1 = new TranslateAnimation(-100, 0, 0, 0);
        translateAnimation1.setFillAfter(true);
        translateAnimation1.setDuration(300);

        animation4 = AnimationUtils.loadAnimation(this, R.anim.jxzanimation);

    }

    /**
     * 动态创建界面
     */
    private void initView() {
        // All sizes are fractions of the screen in pixels. On a 1080x1920 screen the center
        // container is 830x1200, wide side cards 540x914, narrow side cards 540x738, with
        // left/right margins of 77 (wide) and 45 (narrow).
        frameLayout = (FrameLayout) findViewById(R.id.main_framelayout);
        int centerWidth = (int) (screenWidth / 1.3);
        int centerHeight = (int) (screenHeight / 1.6);

        // These dp-converted sizes only appear in the log line below; the cards use the pixel
        // sizes computed after it.
        int dipWidth = Dip2PxUtils.dip2px(MainActivity.this, (float) (screenWidth / 2.5));
        int dipHeight = Dip2PxUtils.dip2px(MainActivity.this, (float) (screenHeight / 3.4));
        Log.i("=====", "=====kuan" + dipWidth + "gao==" + dipHeight);

        int sideWideWidth = screenWidth / 2;
        int sideWideHeight = (int) (screenHeight / 2.1);
        int sideNarrowWidth = screenWidth / 2;
        int sideNarrowHeight = (int) (screenHeight / 2.6);
        // Integer division: 1080 / 14 = 77 and 1080 / 24 = 45, so the wide card sits further in
        // from the edge than the narrow one.
        int sideWideMargin = screenWidth / 14;
        int sideNarrowMargin = screenWidth / 24;
        image2 = new ImageViewRoundOval(MainActivity.this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(sideWideWidth, sideWideHeight);
        layoutParams2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams2.leftMargin = sideWideMargin;
        image2.setLayoutParams(layoutParams2);
        image2.setScaleType(ImageView.ScaleType.FIT_XY);
        image2.setType(1);
        image2.setRoundRadius(12);
        Utils.setPicassoImage2(MainActivity.this, data.get(1).getImgUrl(), image2, R.mipmap.banner_qs);


        image1 = new ImageViewRoundOval(MainActivity.this);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(sideNarrowWidth, sideNarrowHeight);
        layoutParams3.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams3.leftMargin = sideNarrowMargin;
        image1.setLayoutParams(layoutParams3);
        image1.setScaleType(ImageView.ScaleType.FIT_XY);
        image1.setType(1);
        image1.setRoundRadius(12);
        Utils.setPicassoImage2(MainActivity.this, data.get(0).getImgUrl(), image1, R.mipmap.banner_qs);


        image4 = new ImageViewRoundOval(MainActivity.this);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(sideWideWidth, sideWideHeight);
        layoutParams4.rightMargin = sideWideMargin;
        layoutParams4.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        image4.setLayoutParams(layoutParams4);
        image4.setScaleType(ImageView.ScaleType.FIT_XY);
        image4.setType(1);
        image4.setRoundRadius(12);
        Utils.setPicassoImage2(MainActivity.this, data.get(3).getImgUrl(), image4, R.mipmap.banner_qs);


        image5 = new ImageViewRoundOval(MainActivity.this);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(sideNarrowWidth, sideNarrowHeight);
        layoutParams5.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams5.rightMargin = sideNarrowMargin;
        image5.setLayoutParams(layoutParams5);
        image5.setScaleType(ImageView.ScaleType.FIT_XY);
        image5.setType(1);
        image5.setRoundRadius(12);
        Utils.setPicassoImage2(MainActivity.this, data.get(4).getImgUrl(), image5, R.mipmap.banner_qs);


        // The center card is wrapped in a RelativeLayout so the badge can sit over it and follow
        // the same size and position.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(centerWidth, centerHeight);
        layoutParams.gravity = Gravity.CENTER;
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Pushes the center image 20 px down inside its container, leaving the badge room at the
        // top.
        layout.topMargin = 20;
        image3 = new ImageViewRoundOval(MainActivity.this);
        image3.setLayoutParams(layout);
        image3.setScaleType(ImageView.ScaleType.FIT_XY);
        image3.setType(1);
        image3.setRoundRadius(12);
        Utils.setPicassoImage2(MainActivity.this, data.get(2).getImgUrl(), image3, R.mipmap.banner_qs);

        // The detector must exist before OnClick, whose touch listener forwards every event on
        // image3 to it.
        gestureDetector = new GestureDetector(this, onGestureListener);
        // Binds image3's touch and click handlers; position 2 is the center slot.
        OnClick(2);
        imageView = new ImageView(MainActivity.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Badge margin is a tenth of the screen width, e.g. 108 px on a 1080 px screen.
        int badgeMargin = screenWidth / 10;
        params.rightMargin = badgeMargin;
        imageView.setLayoutParams(params);
        relativeLayout.addView(image3);
        relativeLayout.addView(imageView);
        // At this point data and dataList hold the same items in the same order, so index 2 is the
        // center card in both.
        String infoType = dataList.get(2).getInfoType();
        if (infoType.equals("200")) {
            String state = dataList.get(2).getState();
            imageView.setVisibility(View.VISIBLE);
            // Only states 00A, 00B and 00E pick an image; any other state leaves the badge visible
            // but empty.
            switch (state) {
                case "00A":
                    imageView.setImageResource(R.mipmap.wks_i);
                    break;
                case "00B":
                    imageView.setImageResource(R.mipmap.bmz_i);
                    break;
                case "00E":
                    imageView.setImageResource(R.mipmap.yjs2);
                    break;
                default:
                    break;
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams image = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int top = screenHeight / 14;
        image.topMargin = top;
        image.gravity = Gravity.TOP | Gravity.RIGHT;
        image.rightMargin = badgeMargin;
        // Add and bring-to-front order sets the stacking from bottom to top: image1, image2,
        // image5, image4, then the center container, so each wide card overlaps its narrow
        // neighbor and the center overlaps all.
        frameLayout.addView(image1);
        frameLayout.addView(image2);
        frameLayout.addView(image5);
        frameLayout.addView(image4);
        frameLayout.addView(relativeLayout);

        frameLayout.bringChildToFront(image1);
        frameLayout.bringChildToFront(image2);
        frameLayout.bringChildToFront(image5);
        frameLayout.bringChildToFront(image4);
        frameLayout.bringChildToFront(relativeLayout);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main thread's looper and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RIGHT: {
                    // Moves the first item to the end, e.g. [A,B,C,D,E] becomes [B,C,D,E,A], so
                    // the right wide card's item (D) moves into the center.
                    data.add(data.get(0));
                    data.remove(0);
                    // Re-applies the same stacking order as initView, keeping the center container
                    // on top after the turn.
                    frameLayout.bringChildToFront(image1);
                    frameLayout.bringChildToFront(image2);
                    frameLayout.bringChildToFront(image5);
                    frameLayout.bringChildToFront(image4);
                    frameLayout.bringChildToFront(relativeLayout);
                    // Each card springs on translationX from a start offset to a small rest
                    // offset. The left cards start 30 and 50 px to the right and settle at -3 and
                    // -10. The right cards start at -30 and -50 and settle at 3 and 10, so the
                    // side cards visibly move toward the center and back.
                    SpringForce springForce = new SpringForce(-3).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(150f);
                    final SpringAnimation springAnimation = new SpringAnimation(image2, SpringAnimation.TRANSLATION_X).setSpring(springForce);
                    springAnimation.cancel();
                    springAnimation.setStartValue(30);
                    springAnimation.start();

                    SpringForce springForce1 = new SpringForce(-10).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(150f);
                    final SpringAnimation springAnimation1 = new SpringAnimation(image1, SpringAnimation.TRANSLATION_X).setSpring(springForce1);
                    springAnimation1.cancel();
                    springAnimation1.setStartValue(50);
                    springAnimation1.start();

                    SpringForce springForce3 = new SpringForce(3).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(150f);
                    final SpringAnimation springAnimation3 = new SpringAnimation(image4, SpringAnimation.TRANSLATION_X).setSpring(springForce3);
                    springAnimation3.cancel();
                    springAnimation3.setStartValue(-30);
                    springAnimation3.start();

                    // The center card uses a stiffer spring (250) and rests at 0, sliding in from
                    // 50 px to the right, the side the incoming item came from.
                    SpringForce springForce5 = new SpringForce(0).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(250f);
                    final SpringAnimation springAnimation5 = new SpringAnimation(image3, SpringAnimation.TRANSLATION_X).setSpring(springForce5);
                    springAnimation5.cancel();
                    springAnimation5.setStartValue(50);
                    springAnimation5.start();

                    SpringForce springForce6 = new SpringForce(10).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(150f);
                    final SpringAnimation springAnimation6 = new SpringAnimation(image5, SpringAnimation.TRANSLATION_X).setSpring(springForce6);
                    springAnimation6.cancel();
                    springAnimation6.setStartValue(-50);
                    springAnimation6.start();


                    // Every slot is reloaded from the rotated list; the views stay in place and
                    // only their images change.
                    Utils.setPicassoImage2(MainActivity.this, data.get(2).getImgUrl(), image3, R.mipmap.banner_qs);
                    Utils.setPicassoImage2(MainActivity.this, data.get(0).getImgUrl(), image1, R.mipmap.banner_qs);
                    Utils.setPicassoImage2(MainActivity.this, data.get(1).getImgUrl(), image2, R.mipmap.banner_qs);
                    Utils.setPicassoImage2(MainActivity.this, data.get(3).getImgUrl(), image4, R.mipmap.banner_qs);
                    Utils.setPicassoImage2(MainActivity.this, data.get(4).getImgUrl(), image5, R.mipmap.banner_qs);
                    // Re-binding is needed only for the touch listener; the click handler already
                    // reads data at click time.
                    OnClick(2);
                    String infoType = data.get(2).getInfoType();
                    Log.i("======当前的状态", "" + infoType);
                    if (infoType.equals("200")) {
                        imageView.startAnimation(animation4);
                        imageView.setVisibility(View.VISIBLE);
                        String state = data.get(2).getState();
                        // Without a default case, a state outside 00A, 00B and 00E keeps the badge
                        // image from the previous item.
                        switch (state) {
                            case "00A":
                                imageView.setImageResource(R.mipmap.wks_i);
                                break;
                            case "00B":
                                imageView.setImageResource(R.mipmap.bmz_i);
                                break;
                            case "00E":
                                imageView.setImageResource(R.mipmap.yjs2);
                                break;
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    break;
                }
                case 11111: {
                    // Moves the last item to the front, e.g. [A,B,C,D,E] becomes [E,A,B,C,D], so
                    // the left wide card's item (B) moves into the center.
                    data.add(0, data.get(data.size() - 1));
                    data.remove(data.size() - 1);
                    frameLayout.bringChildToFront(image1);
                    frameLayout.bringChildToFront(image2);
                    frameLayout.bringChildToFront(image5);
                    frameLayout.bringChildToFront(image4);
                    frameLayout.bringChildToFront(relativeLayout);
                    SpringForce springForce3 = new SpringForce(3).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(150f);
                    final SpringAnimation springAnimation3 = new SpringAnimation(image4, SpringAnimation.TRANSLATION_X).setSpring(springForce3);
                    springAnimation3.cancel();
                    springAnimation3.setStartValue(-30);
                    springAnimation3.start();

                    SpringForce springForce6 = new SpringForce(10).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(150f);
                    final SpringAnimation springAnimation6 = new SpringAnimation(image5, SpringAnimation.TRANSLATION_X).setSpring(springForce6);
                    springAnimation6.cancel();
                    springAnimation6.setStartValue(-50);
                    springAnimation6.start();


                    SpringForce springForce = new SpringForce(-3).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(150f);
                    final SpringAnimation springAnimation = new SpringAnimation(image2, SpringAnimation.TRANSLATION_X).setSpring(springForce);
                    springAnimation.cancel();
                    springAnimation.setStartValue(30);
                    springAnimation.start();

                    // Same side springs as the other direction, but the center card starts 50 px
                    // to the left, where the incoming item was.
                    SpringForce springForce5 = new SpringForce(0).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(250f);
                    final SpringAnimation springAnimation5 = new SpringAnimation(image3, SpringAnimation.TRANSLATION_X).setSpring(springForce5);
                    springAnimation5.cancel();
                    springAnimation5.setStartValue(-50);
                    springAnimation5.start();
                    SpringForce springForce1 = new SpringForce(-10).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(150f);
                    final SpringAnimation springAnimation1 = new SpringAnimation(image1, SpringAnimation.TRANSLATION_X).setSpring(springForce1);
                    springAnimation1.cancel();
                    springAnimation1.setStartValue(50);
                    springAnimation1.start();

                    // Reloads all five slots from the rotated list so each card shows its new
                    // index.
                    Utils.setPicassoImage2(MainActivity.this, data.get(0).getImgUrl(), image1, R.mipmap.banner_qs);
                    Utils.setPicassoImage2(MainActivity.this, data.get(1).getImgUrl(), image2, R.mipmap.banner_qs);
                    Utils.setPicassoImage2(MainActivity.this, data.get(2).getImgUrl(), image3, R.mipmap.banner_qs);
                    Utils.setPicassoImage2(MainActivity.this, data.get(3).getImgUrl(), image4, R.mipmap.banner_qs);
                    Utils.setPicassoImage2(MainActivity.this, data.get(4).getImgUrl(), image5, R.mipmap.banner_qs);
                    OnClick(2);
                    String infoType = data.get(2).getInfoType();
                    Log.i("======当前的状态2", "" + infoType);
                    // Same badge rule as initView; here the visible badge also replays animation4
                    // on every turn to an item of type "200".
                    if (infoType.equals("200")) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.startAnimation(animation4);
                        String state = data.get(2).getState();
                        switch (state) {
                            case "00A":
                                imageView.setImageResource(R.mipmap.wks_i);
                                break;
                            case "00B":
                                imageView.setImageResource(R.mipmap.bmz_i);
                                break;
                            case "00E":
                                imageView.setImageResource(R.mipmap.yjs2);
                                break;
                        }
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Translates a fling direction into a handler message: RIGHT sends 11111 (last item to front),
     * and LEFT sends message 0 (first item to end).
     */
    public void doResult(int action) {
        switch (action) {
            case RIGHT:
                // Cycles 1 to 5; from 5 it becomes 6 and is reset to 1. The counter starts at 0,
                // so the first right fling gives 1.
                state++;
                if (state == 6) {
                    state = 1;
                }
                // Posting to the handler instead of rotating here runs the list change and view
                // updates as a separate main-thread message.
                handler.sendEmptyMessage(11111);
                break;
            case LEFT:
                handler.sendEmptyMessage(RIGHT);
                break;
        }
    }

    /**
     * ====================手势探测器========================
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only the horizontal distance between the down and up events counts; more than 5 px
            // either way is a swipe, and anything smaller or mostly vertical does nothing.
            if ((e2.getX() - e1.getX()) > 5f) {
                doResult(RIGHT);
            } else if ((e2.getX() - e1.getX()) < (-5f)) {
                doResult(LEFT);
            }
            // Returning true on every fling marks it handled, even when neither branch ran.
            return true;
        }
    };


    /**
     * Takes a View so it can serve as a click handler; the clicked view's id selects which screen
     * to open, and any other id opens nothing.
     */
    public void goNextActivity(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ulearnm:
                intent.setClass(MainActivity.this, BringUpHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.activie:
                intent.setClass(MainActivity.this, ActivitiesActivity.class);
                startActivity(intent);
                break;
            case R.id.anchor:
                intent.setClass(MainActivity.this, LeMengAnchorActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void serach(View view) {
        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
        intent.setFlags(555);
        startActivity(intent);
    }

    /**
     * Opens the personal settings screen without extras.
     */
    public void GoPersonSetting(View view) {
        Intent intent = new Intent(MainActivity.this, PersonActivity.class);
        startActivity(intent);
    }


    /**
     * Replaces both listeners on image3 on each call. The position is captured once, but the item
     * is looked up at click time, so after a rotation a tap opens whatever item is then at that
     * index.
     */
    public void OnClick(final int position) {
        // When the detector does not consume an event, the touch listener returns false, so image3
        // still gets the event and can report the click below.
        image3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                String state = data.get(position).getState();
                String infoType = data.get(position).getInfoType();
                String key = data.get(position).getKey();
                Log.i("======key", "" + key);

                    // infoType selects the destination screen and the extra name for the key. An
                    // infoType not listed here makes the tap do nothing, and a null infoType would
                    // throw on equals.
                    if (infoType.equals("200")) {
                        intent.putExtra("activityKey", key);
                        intent.setClass(MainActivity.this, ActivityDetailsActivity.class);
                        startActivity(intent);
                    }else if (infoType.equals("500001")) {
                        intent.putExtra("pclassKey", key);
                        intent.setClass(MainActivity.this, PsychologyClassDetailsActivity.class);
                        startActivity(intent);
                    }else if (infoType.equals("500002")) {
                        intent.putExtra("pclassKey", key);
                        intent.setClass(MainActivity.this, PsychologyPassageDetailsActivity.class);
                        startActivity(intent);
                    } else if (infoType.equals("100002")) {
                        intent.setClass(MainActivity.this, TendDepositDetailsActivity.class);
                        intent.putExtra("key", key);
                        startActivity(intent);
                    } else if (infoType.equals("300001")) {
                        // Both 300001 and 100001 open the course introduction screen, and both
                        // also store the key in preferences under the same name as the extra.
                        intent.setClass(MainActivity.this, CourseIntroductionActivity.class);
                        intent.putExtra("CourseIntrducekey", key);
                        Pref_Utils.putString(MainActivity.this, "CourseIntrducekey", key);
                        startActivity(intent);
                    } else if (infoType.equals("100001")) {
                        intent.putExtra("CourseIntrducekey", key);
                        intent.setClass(MainActivity.this, CourseIntroductionActivity.class);
                        Pref_Utils.putString(MainActivity.this,"CourseIntrducekey",key);
                        startActivity(intent);

                    } else if (infoType.equals("100003")) {
                        intent.setClass(MainActivity.this,StadiumDetailsActivity.class);
                        intent.putExtra("key",key);
                        startActivity(intent);
                    }
            }
        });
    }

    public interface OnListern {
        void OnListern(int position);
    }


}
