/*
 * Shows one activity's details, fetched once by key in onCreate, and lets the user call, comment,
 * collect, share and pick a price package to register. The details response arrives in OnSucess.
 * It fills the views, loads the rich content into the WebView and keeps listBean, price, phone,
 * sharePathLink and colleState. The click handlers read those fields, so most of them do nothing
 * or return early until the details have arrived. The collect toggle keeps its current state in
 * the preference "state", flipping it between "001" and "000" after each successful request.
 * Registration goes through a popup whose rows share positions with price and checkStates, and its
 * confirm button writes the chosen package to preferences and starts the registration screen; a
 * null regiMobile sends the collect and confirm actions to the login screen instead.
 */
package com.selvebex.ylm.xwactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.utils.DeviceUtils;
import com.selvebex.ylm.utils.ShareUtils;
import com.selvebex.ylm.xwadapter.ActivityDetalisAdapter;
import com.selvebex.ylm.xwbean.ActivityDetailsBean;
import com.selvebex.ylm.xwbean.Bean;
import com.selvebex.ylm.xwbean.CollectStateBean;
import com.selvebex.ylm.xwcustom.MyPopupWindow;
import com.selvebex.ylm.xwcustom.ProgressBarWebView;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.ActivityDetailsRequest;
import com.selvebex.ylm.xwrequest.CancleCollectRequest;
import com.selvebex.ylm.xwrequest.CollectRequest;
import com.selvebex.ylm.xwutils.HtmlFormat;
import com.selvebex.ylm.xwutils.ListViewUtil;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.Utils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's row-click callback for package selection, View.OnClickListener for the
 * call, comment and collect icons, and RequestListern for the details request only; the collect
 * and cancel requests use their own anonymous listeners.
 */
public class ActivityDetailsActivity extends MyBaseActivity implements ActivityDetalisAdapter.OnItemClickListern, View.OnClickListener, RequestListern {

    private CollectRequest collectRequest;
    private CancleCollectRequest cancleCollectRequest;
    //活动流程价格Listview
    private ListView listView2;
    private LinearLayout layout2;
    private LinearLayout layout;
    private LinearLayout listlayout;
    private ListView listview;
    private ActivityDetalisAdapter adapter;
    private ImageView background;
    private View view;
    //价格集合
    private List<ActivityDetailsBean.DataListBean.PriceBean> data = new ArrayList<>();
    //价格选择集合
    private List<Bean> checkStates = new ArrayList<>();
    private TextView activityDetailsComment;
    //活动标题
    private TextView title;
    private TextView content;
    private TextView applyAge;
    private TextView address;
    private TextView timer;
    private MyPopupWindow pw;
    private Button registion;
    private ProgressBarWebView progressBarWebView;
    private LinearLayout activityDetailsComment_layout;
    /**
     * Activity key from the launching intent's activityKey extra. It is sent with the details,
     * collect, cancel and share calls and passed on to the comment and login screens.
     */
    private String key;
    private ActivityDetailsRequest request;
    private List<ActivityDetailsBean.DataListBean.PriceBean> price;
    /**
     * InitisLogin checks only whether this list is empty. Which package was picked is read from
     * checkStates, not from here.
     */
    private List<Boolean> booleenlist;
    /**
     * Read from the preference "phone" in onCreate. The collect button and InitisLogin treat null
     * as logged out, while share turns an empty value into "" before using it.
     */
    private String regiMobile;
    private ImageView collect_imagview;
    /**
     * Sent as the collect type with CollectRequest.
     */
    private String collectType = "200";
    private String phone;
    private ImageView call_image;
    /**
     * First entry of the details dataList. It stays null until a response with stateCode 200
     * arrives, and share, the popup and InitisLogin read it.
     */
    private ActivityDetailsBean.DataListBean listBean;
    private LinearLayout linearlayout;
    private String sharePathLink;
    /**
     * Collect state from the details response, where "001" and "000" are handled. It stays null
     * until then, and while it is null a tap on the collect icon does nothing.
     */
    private String colleState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // A non-null OnSucess or OnError dismisses this dialog.
        showDialog();
        regiMobile = Pref_Utils.getString(this, "phone");
        Log.i("========regiMobile", "" + regiMobile);
        initView();
        key = getIntent().getStringExtra("activityKey");
        request = new ActivityDetailsRequest();
        Log.i("====key", "" + key);
        // The activity itself is the listener, so the result comes back to OnSucess or OnError
        // below.
        request.requestBestData(this, key, regiMobile, this);
    }

    /**
     * Adds one unchecked Bean per price entry, so an adapter position indexes both checkStates and price.
     * It appends and never clears.
     */
    private void initData() {
        if (data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                checkStates.add(new Bean(false));
            }
        }
    }


    /**
     * Binds views and listeners only and shows no data yet. Row clicks on the adapter come back to
     * onItemclicklistern, and this same adapter instance is later attached to the popup's list.
     */
    private void initView() {
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        progressBarWebView = (ProgressBarWebView) findViewById(R.id.activitydetails_progressbar);
        listview = (ListView) findViewById(R.id.activitydetails_listview);
        adapter = new ActivityDetalisAdapter(this);
        listlayout = (LinearLayout) findViewById(R.id.activitydetails_list_layout);
        background = (ImageView) findViewById(R.id.activitydetails_backgroud);
        activityDetailsComment = (TextView) findViewById(R.id.activitydetails_comment);
        activityDetailsComment.setOnClickListener(this);
        call_image = (ImageView) findViewById(R.id.call_image);
        call_image.setOnClickListener(this);
        adapter.setOnItemClickListern(this);
        registion = (Button) findViewById(R.id.registration);
        collect_imagview = (ImageView) findViewById(R.id.activitydetails_collect_image);
        collect_imagview.setOnClickListener(this);
        title = (TextView) findViewById(R.id.activitydetails_title);
        content = (TextView) findViewById(R.id.activitydetails_content);
        applyAge = (TextView) findViewById(R.id.activitydetails_applyAge);
        address = (TextView) findViewById(R.id.activitydetails_addres);
        timer = (TextView) findViewById(R.id.activitydetails_timer);
        activityDetailsComment_layout = (LinearLayout) findViewById(R.id.activitydetails_comment_layout);
        booleenlist = new ArrayList<>();
        layout2 = (LinearLayout) findViewById(R.id.activitydetails_layout2);


    }

    /**
     * Keeps at most one package checked: every Bean is reset first, then the tapped row is set
     * from the CheckBox the adapter passes in. A box that reads checked is turned off and
     * booleenlist is emptied, so confirm will ask for a choice. Otherwise the row becomes the only
     * checked one and a true is appended. Example: tapping row 1 of three whose box reads
     * unchecked leaves checkStates as false, true, false.
     */
    @Override
    public void onItemclicklistern(View view, int position, CheckBox checkBox) {
        for (Bean bean : checkStates) {
            bean.setChecked(false);
        }
        if (checkBox.isChecked()) {
            checkStates.get(position).setChecked(false);
            adapter.notifyDataSetChanged();
            booleenlist.clear();
        } else {
            checkStates.get(position).setChecked(true);
            booleenlist.add(checkStates.get(position).isChecked());
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * Layout click handler that closes the screen.
     */
    public void finish(View view) {
        finish();
    }

    /**
     * Renders the detail HTML from the response in the WebView. A null desc skips loading, but the
     * download and link listeners are still installed.
     */
    private void initProgressBarWebView(String desc) {
        progressBarWebView.getSettings().setJavaScriptEnabled(true);
        progressBarWebView.getSettings().setDefaultTextEncodingName("UTF -8");
        if (desc != null) {
            progressBarWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(desc), "text/html", "utf-8", null);
        }
        progressBarWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Only http and https download links are handed to an external viewer through
                // ACTION_VIEW; any other scheme is ignored.
                if (s != null && (s.startsWith("http://") || s.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                }
            }
        });
        progressBarWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every link loads inside this same WebView, and returning true tells WebView the
                // navigation was handled here.
                webView.loadUrl(s);
                return true;
            }
        });
    }


    /**
     * Click handler bound from the layout. It only opens the package popup, once the details have
     * arrived.
     */
    public void goEventRegistrationActivity(View view) {
        if (price == null) {
            return;
        }
        showPopupWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //拨打电话
            case R.id.call_image:
                // phone comes from the details response, so before it arrives, or when it is
                // empty, the tap does nothing.
                if (!TextUtils.isEmpty(phone)) {
                    Utils.createDialog(this, phone);
                }
                break;
            case R.id.activitydetails_comment://评论
                // The comment screen reads the key under the extra name key.
                Intent intent = new Intent(this, ActivityDetailsComment.class);
                intent.putExtra("key", key);
                startActivity(intent);
                break;
            //收藏
            case R.id.activitydetails_collect_image:
                if (regiMobile != null) {
                    // Taps before the details (and their collect state) arrive do nothing.
                    if (colleState == null) {
                        break;
                    }
                    // The preference, not colleState, holds the current state, because the
                    // callbacks below update only the preference and the icon. A value other than
                    // 001 or 000 matches neither branch, and the tap does nothing.
                    String state = Pref_Utils.getString(this, "state");
                    Log.i("====state", "" + state);
                    // 001 means collected, so a cancel is sent. On stateCode 200 the preference
                    // becomes 000 and the icon turns gray, so the next tap collects again.
                    if (state.equals("001")) {
                        cancleCollectRequest = new CancleCollectRequest();
                        cancleCollectRequest.requestBestData(this, "", regiMobile, key, new RequestListern() {
                            @Override
                            public void OnSucess(String s) {
                                if (s != null) {
                                    CollectStateBean bean = new Gson().fromJson(s, CollectStateBean.class);
                                    if (bean.getStateCode().equals("200")) {
                                        Pref_Utils.putString(ActivityDetailsActivity.this, "state", "000");
                                        collect_imagview.setImageResource(R.mipmap.sc_gray);
                                        Toast.makeText(ActivityDetailsActivity.this, "亲您取消了收藏...", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void OnError(Exception e) {
                                Toast.makeText(ActivityDetailsActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (state.equals("000")) {
                        collectRequest = new CollectRequest();
                        collectRequest.requestBestData(this, "", regiMobile, collectType, key, new RequestListern() {
                            @Override
                            public void OnSucess(String s) {
                                if (s != null) {
                                    Log.i("=====收藏", "" + s);
                                    CollectStateBean bean = new Gson().fromJson(s, CollectStateBean.class);
                                    if (bean.getStateCode().equals("200")) {
                                        Pref_Utils.putString(ActivityDetailsActivity.this, "state", "001");
                                        collect_imagview.setImageResource(R.mipmap.sc_y);
                                        Toast.makeText(ActivityDetailsActivity.this, "亲您收藏成功...", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void OnError(Exception e) {
                                Toast.makeText(ActivityDetailsActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // Logged out: opens the login screen with the activityKey extra that onCreate
                    // reads, then closes this screen.
                    Intent intent1 = new Intent(this, LogInActivity.class);
                    intent1.setFlags(100);
                    intent1.putExtra("activityKey", key);
                    startActivity(intent1);
                    finish();
                }
                break;
        }
    }

    /**
     * Asks for confirmation before opening the dialer with phone. ACTION_DIAL only fills in the
     * number, so the user still places the call. The cancel handler is empty, so that button only
     * closes the dialog.
     */
    private void createDialog() {
        new AlertDialog.Builder(this).setMessage("是否拨打电话了解详情......").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).create().show();
    }

    /**
     * Handles the details response. A null body changes nothing. A stateCode other than 200
     * dismisses the dialog and shows the layout without filling any view.
     */
    @Override
    public void OnSucess(String s) {
        if (s != null) {
            dissMissDialog();
            linearlayout.setVisibility(View.VISIBLE);
            if (request instanceof ActivityDetailsRequest) {
                ActivityDetailsBean bean = new Gson().fromJson(s, ActivityDetailsBean.class);
                if (bean.getStateCode().equals("200")) {
                    List<ActivityDetailsBean.DataListBean> beanList = bean.getDataList();
                    listBean = beanList.get(0);
                    title.setText("" + listBean.getTitle());
                    applyAge.setText("" + listBean.getCondition());
                    content.setText("" + listBean.getDesc());
                    initProgressBarWebView(listBean.getContent());//详情
                    address.setText("" + listBean.getAddress());
                    phone = listBean.getPhone();
                    sharePathLink = listBean.getSharePathLink();//分享连接
                    //收藏状态
                    colleState = listBean.getColleState();
                    // Mirrors the server state into the preference that the collect button reads.
                    // Any other value leaves both the icon and the preference unchanged.
                    if (colleState.equals("001")) {
                        collect_imagview.setImageResource(R.mipmap.sc_y);
                        Pref_Utils.putString(this, "state", "001");
                    } else if (colleState.equals("000")) {
                        collect_imagview.setImageResource(R.mipmap.sc_gray);
                        Pref_Utils.putString(this, "state", "000");
                    }
                    timer.setText(listBean.getStartTime() + "～" + listBean.getEndTime());
                    Utils.setPicassoImage(this, listBean.getImgUrl(), background, R.mipmap.zw);
                    // Kept for the popup and for InitisLogin. Its positions match the adapter rows
                    // and checkStates.
                    price = listBean.getPrice();
                    // 00E hides the package list and the collect icon and turns the registration
                    // button into a gray, full-width label that cannot be clicked. 00A only grays
                    // and disables the button. Any other state leaves registration enabled.
                    if (listBean.getProState().equals("00E")) {
                        listlayout.setVisibility(View.GONE);
                        registion.setText("活动结束");
                        registion.setWidth(DeviceUtils.getWindowWidth(this));
                        collect_imagview.setVisibility(View.GONE);
                        registion.setFocusable(false);
                        registion.setClickable(false);
                        registion.setBackgroundColor(getResources().getColor(R.color.gray));
                        collect_imagview.setFocusable(false);
                        collect_imagview.setClickable(false);
                        layout2.setBackgroundColor(getResources().getColor(R.color.gray));
                    } else if (listBean.getProState().equals("00A")) {
                        listlayout.setVisibility(View.GONE);
                        registion.setText("未开始报名");
                        registion.setFocusable(false);
                        registion.setClickable(false);
                        registion.setBackgroundColor(getResources().getColor(R.color.gray));
                    }


                }
            }
        }

    }

    @Override
    public void OnError(Exception e) {
        dissMissDialog();
        Toast.makeText(this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI, the share SDK's entry point, after the
        // normal handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * sharePathLink is set in the same step as listBean, so a non-empty link also means listBean
     * is present for the image, title and condition. Before the details arrive, the screen shows a
     * cannot-share toast instead.
     */
    public void share(View view) {
        if (TextUtils.isEmpty(regiMobile)) {
            regiMobile = "";
        }
        ShareUtils utils = new ShareUtils(this, regiMobile, key, "200");
        if (!TextUtils.isEmpty(sharePathLink)) {
            utils.sharedLinks(sharePathLink, listBean.getImgUrl(), listBean.getTitle(), listBean.getCondition());
        } else {
            Toast.makeText(this, "暂时不能分享...", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Full-screen popup, MATCH_PARENT for both sizes. Touching its root dismisses it, and
     * returning false leaves the touch unconsumed.
     */
    private void showPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.activitydetails_popuwindow, null);
        pw = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable(null, ""));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                return false;
            }
        });
        pw.setFocusable(true);
        // 0x30000000 is black with alpha 0x30 (48 of 255), a light dim behind the popup. It
        // replaces the BitmapDrawable set above.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        pw.setBackgroundDrawable(dw);
        // Anchored at the bottom centre; with MATCH_PARENT sizes the popup covers the screen.
        pw.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ListView listview2 = (ListView) view.findViewById(R.id.activitydetails_listview);
        // Rows are filled only when there are prices and the activity has not ended; otherwise the
        // popup opens with an empty list. The same adapter object is reused each time the popup
        // opens.
        if (price.size() != 0 && !listBean.getProState().equals("00E")) {
            Log.i("=====price", "" + price.size());
            data.clear();
            data.addAll(price);
            adapter.setList(data);
            initData();
            adapter.setmDatas(checkStates);
            listview2.setAdapter(adapter);
            ListViewUtil.setListViewHeightBasedOnChildren(listview2);

        }
        Button ensure = (Button) view.findViewById(R.id.activitydetails_button);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InitisLogin();

            }
        });

    }

    /**
     * Confirm-button action. When logged in with a choice made, it finds the checked index, reads
     * the price at that same index, and stores the package and activity details under
     * eventregistar preference keys. It then starts the registration screen with no intent extras.
     * Example: with row 2 checked, price.get(2)'s product price, ProductZk value and product key
     * are the ones stored.
     */
    private void InitisLogin() {
        if (regiMobile != null) {
            if (booleenlist.size() == 0) {
                Toast.makeText(this, "请选择套餐类型", Toast.LENGTH_SHORT).show();
            } else {
                for (int i = 0; i < checkStates.size(); i++) {
                    boolean checked = checkStates.get(i).isChecked();
                    if (checked) {
                        // checkStates index i matches price index i because both were built from the same
                        // list.
                        ActivityDetailsBean.DataListBean.PriceBean priceBean = price.get(i);
                        Intent intent1 = new Intent(this, EventRegistrationActivity.class);
                        intent1.setFlags(11);
                        Pref_Utils.putString(this, "eventregistaraddress", listBean.getAddress());
                        Pref_Utils.putString(this, "eventregistarprice", priceBean.getProductPrice());
                        Pref_Utils.putString(this, "eventregistartaocan", priceBean.getProductZk());
                        Pref_Utils.putString(this, "eventregistartaocan", priceBean.getProductZk());
                        Pref_Utils.putString(this, "eventregistartimer", listBean.getStartTime());
                        Pref_Utils.putString(this, "eventregistarkey", priceBean.getProductKey());
                        Pref_Utils.putString(this, "eventregistarbeankey", listBean.getKey());
                        Pref_Utils.putString(this, "eventregistarurl", listBean.getImgUrl());
                        Pref_Utils.putString(this, "eventregistartitle", listBean.getTitle());
                        startActivity(intent1);
                        // Closes the popup once the registration screen has started. This screen
                        // is not finished and stays underneath.
                        if (pw.isShowing()) {
                            pw.dismiss();
                        }
                    }
                }
            }
        } else {
            // Logged out: same login hand-off as the collect button, ending with this screen
            // closed.
            Intent intent1 = new Intent(this, LogInActivity.class);
            intent1.setFlags(100);
            intent1.putExtra("activityKey", key);
            startActivity(intent1);
            finish();
        }
    }

}
