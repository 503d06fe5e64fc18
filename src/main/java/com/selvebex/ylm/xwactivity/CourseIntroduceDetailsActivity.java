/*
 * Shows one course's detail page. onCreate reads the course key from the intent and the saved
 * phone, shows a loading dialog, and asks CourseDetailsRequest for the data, with this activity as
 * the listener. OnSucess parses the JSON with Gson. On state code "200" it keeps the first entry's
 * share link, name, feat and image, puts the image in the banner, and renders the HTML description
 * in the ProgressBarWebView; on "204" it reveals the no-data layout. share() reuses those kept
 * fields, so it can only share once a "200" reply has arrived.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.utils.ShareUtils;
import com.selvebex.ylm.xwbean.CourseDetailsBean;
import com.selvebex.ylm.xwcustom.ProgressBarWebView;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.CourseDetailsRequest;
import com.selvebex.ylm.xwutils.BannerViewUtils;
import com.selvebex.ylm.xwutils.HtmlFormat;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class CourseIntroduceDetailsActivity extends MyBaseActivity implements RequestListern {


    private ArrayList<String> bannerData = new ArrayList<>();
    private RelativeLayout noData;
    private Banner bannerView;
    private ProgressBarWebView progressBarWebView;
    private String key;
    private double lat;//纬度
    private double longitude;//经度
    private CourseDetailsRequest request;
    private String feat;
    private String desc;
    private String desc1;
    private String imgUrl;
    private String name;
    private String sharePathLink;
    private String regiMobile;
    private LinearLayout addBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_introduce_details);
        // With no "curriculmkey" extra the key is null; the same value goes into the request and
        // later into ShareUtils.
        key = getIntent().getStringExtra("curriculmkey");
        regiMobile = Pref_Utils.getString(this,"phone");
        Log.e("msg", "" + key);
        // The dialog is dismissed in OnSucess when data is non-null, or in OnError.
        showDialog();
        // initView runs before the request so bannerView, progressBarWebView and noData are looked
        // up before any reply writes to them.
        initView();
        request = new CourseDetailsRequest();
        request.requestBestData(this, key, regiMobile, this);

    }

    private void initView() {
        noData = (RelativeLayout) findViewById(R.id.tenddepositdetails_relayout);
        addBanner = (LinearLayout) findViewById(R.id.addbanner);
        View inflate = LayoutInflater.from(this).inflate(R.layout.courseintroduce_listview_header, null);
        bannerView = (Banner) inflate.findViewById(R.id.course_institution_listview_banner);
        // The header is inflated without a parent and then added to the addbanner container, so
        // the banner lives inside that container.
        addBanner.addView(inflate);

        progressBarWebView = (ProgressBarWebView) findViewById(R.id.tenddepositdetails_webview);
    }

    /**
     * The View parameter gives the signature android:onClick needs; the method only closes the
     * activity.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void OnSucess(String data) {
        if (data != null) {
            dissMissDialog();
            Gson gson = new Gson();
            CourseDetailsBean courseDetailsBean = gson.fromJson(data, CourseDetailsBean.class);
            // Codes other than "200" and "204", for example "500", fall through both branches; the
            // dialog was already dismissed above.
            if (courseDetailsBean.getStateCode().equals("200") && courseDetailsBean.getDataList().size() != 0) {
                List<CourseDetailsBean.DataListBean> dataList = courseDetailsBean.getDataList();
                // Only the first entry of dataList is read; an empty list changes nothing on
                // screen.
                CourseDetailsBean.DataListBean dataListBean = dataList.get(0);
                sharePathLink = dataListBean.getSharePathLink();
                feat = dataListBean.getFeat();
                desc1 = dataListBean.getDesc();
                name = dataListBean.getName();


                imgUrl = dataListBean.getImgUrl();
                // A null or empty image URL is skipped, so the banner can receive an empty list;
                // each reply appends at most one URL to whatever bannerData already holds.
                if (!TextUtils.isEmpty(imgUrl)) {
                    bannerData.add(imgUrl);
                }

                desc = dataListBean.getDesc();
                initProgressBarWebView(desc);
                BannerViewUtils.setBanner(bannerView, bannerData);
            } else if (courseDetailsBean.getStateCode().equals("204")) {
                noData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void OnError(Exception e) {
        dissMissDialog();
        // Every request failure shows the same network-check toast; nothing is retried.
        Toast.makeText(this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
    }

    private void initProgressBarWebView(String desc) {
        progressBarWebView.getSettings().setJavaScriptEnabled(true);
        progressBarWebView.getSettings();
        progressBarWebView.getSettings().setDefaultTextEncodingName("UTF -8");//设置默认为utf-8
        if (desc != null) {
            // With a null base URL the page loads as about:blank, so relative links in desc have
            // nothing to resolve against; a null desc leaves the page empty, but the listeners
            // below are still set.
            progressBarWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(desc), "text/html", "utf-8", null);
        }
        progressBarWebView.setDownloadListener(new DownloadListener() {

            // The WebView saves nothing itself: only a non-null http or https URL is handed on as
            // an ACTION_VIEW intent, and any other scheme is dropped without feedback.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //使用系统自带浏览器
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });

        //设置WebViewClient类
        progressBarWebView.setWebViewClient(new WebViewClient() {
            /*
             * 当在WebView中点击一个链接时，Android会去调用系统自带的浏览器去打开这个链接，添加以下代码，将在WebView中打开*/
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); //这里的加载操作是在webView中进行的
                return true; //如果这里返回true，表示在 WebView 中解析url，如果为false则表示Url地址的解析跳转由系统根据intent自动分发所以会调用系统浏览器。
            }
        });
    }

    /**
     * A null or empty saved phone becomes "" before ShareUtils is built. sharePathLink is set only
     * by a "200" reply, so tapping share earlier, or after a "204", shows the cannot-share toast;
     * imgUrl may still be null or empty when passed on.
     */
    public void share(View view) {
        if (TextUtils.isEmpty(regiMobile)){
            regiMobile="";
        }
        ShareUtils shareUtils = new ShareUtils(this,regiMobile,key,"100001");
        if (!TextUtils.isEmpty(sharePathLink)){
            shareUtils.sharedLinks(sharePathLink,imgUrl,name,feat);
        }else {
            Toast.makeText(this, "暂时不能分享...", Toast.LENGTH_SHORT).show();
        }
    }
}
