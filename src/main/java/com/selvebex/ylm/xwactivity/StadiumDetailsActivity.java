/*
 * Shows one stadium's detail page. On creation it reads the stored phone, the "key" extra and the
 * coordinates held in Contast, builds the views, then requests the detail record over HTTP. The
 * response callback fills the text views, the banner and a web view. It also stores the
 * coordinates, region names and share fields that the two click handlers later read, so until a
 * 200 response arrives those handlers pass null values to MapActivity or to the share flow. Share
 * results and cleanup are routed to UMShareAPI through onActivityResult and onDestroy.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.bean.StadiumDetailResponJson;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.utils.ShareUtils;
import com.selvebex.ylm.xwcustom.ProgressBarWebView;
import com.selvebex.ylm.xwutils.BannerViewUtils;
import com.selvebex.ylm.xwutils.Contast;
import com.selvebex.ylm.xwutils.HtmlFormat;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StadiumDetailsActivity extends MyBaseActivity implements View.OnClickListener {

    private ProgressBarWebView progressBarWebView;
    private LinearLayout addBanner;
    private TextView address;
    String url = "http://www.baidu.com";
    String imageUrl = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2065542710,1784430298&fm=27&gp=0.jpg";
    private Banner bannerView;
    private double latitude;
    private double longitude;
    private ImageView stadium_shared;
    private String imgUrl;
    private String sharePathLink;
    private String phone;
    private String mKey;
    private String lat;
    private String lng;
    private String county;
    private String circle;
    private TextView txt_stadiumaddress;
    private TextView txt_stadiumdetailadd;
    private TextView txt_price_stadium;
    private ArrayList<String> bannerData = new ArrayList<>();
    private String titleName;
    private String sharedUrl;
    private String mDesc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stadium_details);
        // An empty string is sent as regiMobile when no phone has been stored.
        phone = Pref_Utils.getString(this,"phone","");
        mKey = getIntent().getStringExtra("key");
        latitude = Contast.lat;
        longitude = Contast.lng;
        // initView must run before getData because the response callback writes into the views it
        // looks up.
        initView();
        getData();

    }

    private void getData() {
        // The query carries the stadium key, the user's longitude and latitude, and the phone,
        // each concatenated into the URL as is.
        OkHttpUtils.get()
                .url("https://app.example:8881/ylm-client/bs/bs-merchant!view.do?key="+ mKey +"&userLng=" + longitude + "&userLat=" + latitude + "&regiMobile="+phone)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the page keeps its empty views and the click
                    // handlers keep their null fields.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("msg","responese=======" + response);
                        StadiumDetailResponJson activitysBean = GsonUtil.gsonToBean(response, StadiumDetailResponJson.class);
                        List<StadiumDetailResponJson.DataListBean> infos = activitysBean.getDataList();
                        // Only stateCode "200" fills the page; every field below comes from the
                        // first data entry and its first address, so both must be present in the
                        // response.
                        if(activitysBean.getStateCode().equals("200")){
                            lat = infos.get(0).getAddresses().get(0).getLat();
                            StadiumDetailResponJson.DataListBean.AddressInfo addressInfo = infos.get(0).getAddresses().get(0);
                            // imgUrl, later used as the share image, is set only when a first
                            // image exists and its URL is non-empty; otherwise it stays null.
                            if(infos.get(0).getImgUrls().size()>0 && !infos.get(0).getImgUrls().get(0).getImgUrl().equals("")){
                                imgUrl = infos.get(0).getImgUrls().get(0).getImgUrl();
                            }
                            sharePathLink = infos.get(0).getSharePathLink();
                            // Shows the distance from the first address with a "km" suffix, e.g. a
                            // distance of 2.5 is shown as "2.5km".
                            address.setText(addressInfo.getDistance() +"km");
                            lng = infos.get(0).getAddresses().get(0).getLng();
                            titleName = infos.get(0).getName();
                            county = infos.get(0).getAddresses().get(0).getCounty();
                            circle = infos.get(0).getAddresses().get(0).getCircle();
                            // sharedUrl and sharePathLink hold the same share link, and both are
                            // passed to sharedLinks.
                            sharedUrl = infos.get(0).getSharePathLink();
                            mDesc = infos.get(0).getDesc();
                            List<StadiumDetailResponJson.DataListBean.ImageInfo> imgUrls = infos.get(0).getImgUrls();
                            // Every image URL, including empty ones, is appended to bannerData
                            // before the banner is set from it.
                            for (int i = 0; i < imgUrls.size(); i++) {
                                bannerData.add(imgUrls.get(i).getImgUrl());
                            }
                            BannerViewUtils.setBanner(bannerView,bannerData);
                            txt_stadiumaddress.setText(infos.get(0).getAddresses().get(0).getAddress());
                            // Going by the calls, txt_price_stadium shows the county and
                            // txt_stadiumdetailadd shows the circle.
                            txt_price_stadium.setText(infos.get(0).getAddresses().get(0).getCounty());
                            txt_stadiumdetailadd.setText(infos.get(0).getAddresses().get(0).getCircle());
                            // The description passes through HtmlFormat.getNewContent and is
                            // loaded as UTF-8 HTML with a null base URL.
                            progressBarWebView.loadDataWithBaseURL(null, HtmlFormat.getNewContent(mDesc), "text/html", "utf-8", null);
                        }
                    }
                });
    }

    private void initView() {
        progressBarWebView = (ProgressBarWebView) findViewById(R.id.stadiumdetails_progress);
        addBanner = (LinearLayout) findViewById(R.id.addbanner);
        // The banner is not in the activity layout; it sits in a separately inflated header that
        // is then added to the addbanner container.
        View header = LayoutInflater.from(this).inflate(R.layout.courseintroduce_listview_header, null);
        bannerView = (Banner) header.findViewById(R.id.course_institution_listview_banner);
        addBanner.addView(header);
        address = (TextView) findViewById(R.id.stadiumdetails_address);
        address.setOnClickListener(this);
        txt_stadiumaddress = (TextView) findViewById(R.id.txt_stadiumaddress);
        txt_stadiumdetailadd = (TextView) findViewById(R.id.txt_stadiumdetailadd);
        txt_price_stadium = (TextView) findViewById(R.id.txt_price_stadium);
        stadium_shared = (ImageView) findViewById(R.id.stadium_shared);
        stadium_shared.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Coordinates and region names are passed as the strings taken from the response;
            // before it arrives they are null.
            case R.id.stadiumdetails_address:
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                intent.putExtra("county",county);
                intent.putExtra("circle",circle);
                startActivity(intent);
                break;
            case R.id.stadium_shared:
                // The share helper gets the phone, the stadium key and the fixed code "100003".
                ShareUtils shareUtils = new ShareUtils(this,phone,mKey,"100003");
                shareUtils.sharedLinks(sharedUrl,imgUrl,titleName,sharePathLink);
                break;
        }

    }

    /**
     * Bound as a view click handler that closes the page.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share library complete the flow started from
        // stadium_shared.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the share library's hold on this activity before the base teardown.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
}
