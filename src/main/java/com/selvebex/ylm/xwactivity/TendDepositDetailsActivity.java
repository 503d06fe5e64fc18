/*
 * Shows the detail page for one record picked by the "key" intent extra. onCreate requests it with
 * the saved phone number and the current coordinates, passing this activity as the listener.
 * OnSucess parses the JSON into a CourseIntroductionBean and takes the first record. From it come
 * the banner images, an HTML description for the web view, and the name, distance and contact
 * fields of the first address. Those fields feed the map and dial clicks and the share action, so
 * none of these do anything useful until a good response has arrived. A fixed three-row list is
 * filled locally.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.utils.ShareUtils;
import com.selvebex.ylm.xwadapter.TenddepositDetailsRecycleAdapter;
import com.selvebex.ylm.xwbean.CourseIntroductionBean;
import com.selvebex.ylm.xwcustom.ProgressBarWebView;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.CourseIntrodutionRequest;
import com.selvebex.ylm.xwutils.BannerViewUtils;
import com.selvebex.ylm.xwutils.Contast;
import com.selvebex.ylm.xwutils.HtmlFormat;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class TendDepositDetailsActivity extends MyBaseActivity implements View.OnClickListener,RequestListern{
    private Banner bannerView;
    private LinearLayout distanceLayout;
    private RecyclerView recyclerView;
    private TextView address,diatance_textView,name;
    private ProgressBarWebView progressBarWebView;
    private RelativeLayout callPhone;
    /**
     * Copied from the first address of the response; onClick sends the map extras and dials
     * mobile.
     */
    private String mobile,addressLat,addressLng,county,circle;
    private TenddepositDetailsRecycleAdapter recycleAdapter;
    private CourseIntrodutionRequest request;
    /**
     * Three fixed labels built in initRecycleViewData, not taken from the response.
     */
    private ArrayList<String> data;
    /**
     * Read once from Contast in onCreate and sent with the request in the order longitude, then
     * latitude.
     */
    private double longitude,lat;
    /**
     * Read from preferences under "phone"; share turns null or empty into "" before passing it on.
     */
    private String regiMobile;
    /**
     * OnSucess appends every image URL of each good response and never clears this list, so a
     * second response would add its images after the first ones.
     */
    private ArrayList<String> bannerData = new ArrayList<>();
    private LinearLayout addBanner;
    private String url = "http://www.baidu.com";
    /**
     * key comes from the intent; desc and sharePathLink come from the first record of the
     * response.
     */
    private String name1,key,desc,sharePathLink;
    private CourseIntroductionBean.DataListBean dataListBean ;//课程基本信息
    /**
     * First address of the record, kept when the response lists at least one.
     */
    private CourseIntroductionBean.DataListBean.AddressesBean addressesBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tend_deposit_details);
        // The loading dialog is dismissed in OnSucess when the response string is non-null, or in
        // OnError.
        showDialog();
        // initView must run before anything touches the views, because it looks up every view the
        // response handlers and initRecycleViewData use.
        initView();
        regiMobile = Pref_Utils.getString(this, "phone");

        // May be null when the caller gave no extra; the +"" in the log prints it as "null"
        // without failing.
        key = getIntent().getStringExtra("key");
        Log.i("=========key",key+"");
        request = new CourseIntrodutionRequest();
        //开始请求数据
        lat = Contast.lat;
        longitude = Contast.lng;//当前定位地点的经纬度
        // This activity is passed both as the context and as the RequestListern, so the result
        // comes back through OnSucess or OnError.
        request.requestBestData(this,key ,longitude,lat,regiMobile,this);
        initRecycleViewData();
    }
    //初始化webview
    private void initProgressBarWebView(String data){
        progressBarWebView.getSettings().setJavaScriptEnabled(true);
        //加载网页
        progressBarWebView.getSettings().setDefaultTextEncodingName("UTF -8");

        if(data!=null){
            progressBarWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(data), "text/html", "utf-8", null);
        }
        progressBarWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only http and https download links are handed to an ACTION_VIEW intent; any
                // other scheme is ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        progressBarWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps tapped links inside this web view instead of
                // opening another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * recyclerView already has its layout manager from initView, so the adapter is all that is set
     * here.
     */
    private void initRecycleViewData() {
        data = new ArrayList<>();
        data.add("早托");
        data.add("午托");
        data.add("晚托");
        recycleAdapter = new TenddepositDetailsRecycleAdapter(this);
        recycleAdapter.setData(data);
        recyclerView.setAdapter(recycleAdapter);
    }

    private void initView() {
        addBanner = (LinearLayout) findViewById(R.id.addbanner);
        // Inflated with no parent and then added to addBanner; the banner is found inside this
        // header, not in the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.courseintroduce_listview_header,null);
        bannerView = (Banner) view.findViewById(R.id.course_institution_listview_banner);
        callPhone = (RelativeLayout) findViewById(R.id.tenddepositdetails_callPhone);
        callPhone.setOnClickListener(this);
        diatance_textView = (TextView) findViewById(R.id.tenddepositdetails_distance);
        name = (TextView) findViewById(R.id.tenddepositdetails_name);
        address = (TextView) findViewById(R.id.tenddepositdetails_address);
        addBanner.addView(view);
        distanceLayout = (LinearLayout) findViewById(R.id.tenddeposit_distancetext);
        distanceLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.tenddepositdetails_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list does not take part in nested scrolling, so it moves with its parent instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        progressBarWebView = (ProgressBarWebView) findViewById(R.id.tenddepositdetails_webview);
    }

    /**
     * Takes a View so it can be used as a click handler; it just closes the screen.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // addressLat, addressLng, county and circle stay null until a response with at least one
        // address arrives.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.tenddeposit_distancetext:
                intent.setClass(this,MapActivity.class);
                intent.putExtra("lat",addressLat);
                intent.putExtra("lng",addressLng);
                intent.putExtra("county",county);
                intent.putExtra("circle",circle);
                startActivity(intent);
                break;
            case R.id.tenddepositdetails_callPhone:
                Intent intent1 = new Intent(Intent.ACTION_DIAL);
                intent1.setData(Uri.parse("tel:"+mobile));
                startActivity(intent1);
                break;
        }

    }

    @Override
    public void OnSucess(String success) {
        if(success!=null){
            dissMissDialog();
            Gson gson = new Gson();
            CourseIntroductionBean introductionBean = gson.fromJson(success, CourseIntroductionBean.class);
            // Needs stateCode "200" and a non-empty dataList; otherwise nothing on screen changes.
            // With two records, only the first is shown.
            if(introductionBean.getStateCode().equals("200") && introductionBean.getDataList().size() != 0){
                dataListBean = introductionBean.getDataList().get(0);
                String key = dataListBean.getKey();
                sharePathLink = dataListBean.getSharePathLink();
                Log.i("===========key", "" + key);
                List<CourseIntroductionBean.DataListBean.ImgUrlsBean> imgUrls = dataListBean.getImgUrls();
                for (int i= 0;i<imgUrls.size();i++){
                    bannerData.add(imgUrls.get(i).getImgUrl());
                }
                desc = dataListBean.getDesc();
                // Parsing and filling continue only here, so desc is loaded after the banner list
                // is built but before the banner is set.
                initProgressBarWebView(desc);
                BannerViewUtils.setBanner(bannerView,bannerData);
                // The address block is filled only when the record has at least one address. With
                // none, the map and dial fields keep their null values.
                if(dataListBean.getAddresses().size()!=0){
                    addressesBean = dataListBean.getAddresses().get(0);
                    address.setText(""+addressesBean.getCircle());
                    name.setText(""+dataListBean.getName());
                    // Distance is shown as returned, followed by "km" (for example 2.5 becomes
                    // "2.5km").
                    diatance_textView.setText(addressesBean.getDistance() +"km");
                    mobile = addressesBean.getMobile();
                    addressLat = addressesBean.getLat();
                    addressLng = addressesBean.getLng();
                    county = addressesBean.getCounty();
                    circle = addressesBean.getCircle();
                }



            }

        }
    }

    @Override
    public void OnError(Exception e) {
        // Dismisses the dialog shown in onCreate and shows a network hint; the fields stay unset.
        dissMissDialog();
        Toast.makeText(this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Passes the result to the share SDK so it can finish a share started from share().
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    public void share(View view) {

        if(TextUtils.isEmpty(regiMobile)){
            regiMobile = "";
        }
        // regiMobile is never null here because of the check above.
        ShareUtils utils = new ShareUtils(this, regiMobile, key, "100002");//分享
        // Sharing works only after a response has set sharePathLink. The first image is used as
        // the share picture; without images ShareUtils uses the app icon.
        if(!TextUtils.isEmpty(sharePathLink)){
            // dataListBean is set in the same step as sharePathLink, so it is non-null whenever
            // this branch runs.
            utils.sharedLinks(sharePathLink, dataListBean.getImgUrls().size() == 0 ? "" : dataListBean.getImgUrls().get(0).getImgUrl(), dataListBean.getName(), dataListBean.getFeat());
        }else{
            Toast.makeText(this, "暂时不能分享...", Toast.LENGTH_SHORT).show();
        }
    }

}
