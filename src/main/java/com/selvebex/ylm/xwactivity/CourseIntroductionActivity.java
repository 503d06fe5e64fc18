/*
 * Shows an institution's page with a banner, a short address list and two tabbed fragments.
 * onCreate looks up the views, shows a loading dialog, and sends the intent key, the saved phone
 * and the coordinates held in Contast through CourseIntrodutionRequest. When a reply has at least
 * one entry, OnSucess uses the first one: it saves the description to preferences, builds the
 * tabs, fills bannerData from the images and puts at most two addresses in the list. The "more"
 * layout shows only when more than two addresses exist, and clicking it swaps in the full list.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.utils.ShareUtils;
import com.selvebex.ylm.xwadapter.CourseIntroduceListViewAdapter;
import com.selvebex.ylm.xwadapter.HotSalesPagerAdapter;
import com.selvebex.ylm.xwbean.CourseIntroductionBean;
import com.selvebex.ylm.xwfragment.CourseIntroduceFragment;
import com.selvebex.ylm.xwfragment.CurriculumFragment;
import com.selvebex.ylm.xwlistern.AppBarStateChangeListener;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.CourseIntrodutionRequest;
import com.selvebex.ylm.xwutils.BannerViewUtils;
import com.selvebex.ylm.xwutils.Contast;
import com.selvebex.ylm.xwutils.ListViewUtil;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class CourseIntroductionActivity extends MyBaseActivity implements View.OnClickListener, RequestListern {


    private ListView listView;
    private List<CourseIntroductionBean.DataListBean.ImgUrlsBean> imgUrls;
    private List<CourseIntroductionBean.DataListBean.AddressesBean> addressesBeanList;
    /**
     * data is the list the adapter shows: the first two addresses at first, then every address
     * after the "more" click; addressesBeanList keeps the full set.
     */
    private List<CourseIntroductionBean.DataListBean.AddressesBean> data = new ArrayList<>();
    private ArrayList<String> bannerData = new ArrayList<>();
    private RelativeLayout moreDataLayout;
    private ArrayList<Fragment> fragments;
    private CourseIntroduceListViewAdapter listViewAdapter;
    private TabLayout tabLayout;
    private ViewPager vp;
    private HotSalesPagerAdapter pagerAdapter;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private AppBarLayout mAppBarLayout;
    private NestedScrollView mNestedScrollView;
    private Toolbar mToolbar;
    private ImageView backImage, shareImage;
    private View mContainerView;
    private String key;
    private CourseIntrodutionRequest request;
    private double lat;//纬度
    private double longitude;//经度
    private String feat;
    private String desc;
    private String sharePathLink;
    private String name;
    private String regiMobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_introduction);
        // initView must come first, because setUpViews and the reply handlers use
        // mCollapsingToolbar, mAppBarLayout, mContainerView, listView and tabLayout, which stay
        // null until it looks them up.
        initView();
        showDialog();

        regiMobile = Pref_Utils.getString(this,"phone");
        key = getIntent().getStringExtra("CourseIntrducekey");
        Log.e("msg", "key====" + key);
        request = new CourseIntrodutionRequest();
        Log.i("=====key", "" + key);

        setUpViews();
        // The coordinates are copied from Contast's static fields at this moment, so later changes
        // there do not reach this request. The request takes longitude before latitude.
        lat = Contast.lat;
        longitude = Contast.lng;
        Log.i("=========我的经纬度", Contast.lat + "======" + Contast.lng);
        request.requestBestData(this, key, longitude, lat, regiMobile,this);

    }

    private void setUpViews() {

        if (getSupportActionBar() != null) {
        }

        // The collapsing layout is told not to draw its own title, and requestLayout makes it lay
        // out again with that setting.
        mCollapsingToolbar.setTitleEnabled(false);
        mCollapsingToolbar.requestLayout();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
            }

            @Override
            public void onOffsetChanged(State state, float fraction) {
            }
        });
        // Returning the insets with the system window part consumed stops them from being
        // dispatched further into mContainerView's children.
        ViewCompat.setOnApplyWindowInsetsListener(mContainerView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    /**
     * The banner header is inflated, given bannerData and added before setAdapter. data must
     * already hold the trimmed address list, so this runs at the end of OnSucess.
     */
    private void initListViewData() {
        listViewAdapter = new CourseIntroduceListViewAdapter(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.courseintroduce_listview_header, null);
        Banner bannerView = (Banner) inflate.findViewById(R.id.course_institution_listview_banner);
        BannerViewUtils.setBanner(bannerView, bannerData);
        listView.addHeaderView(inflate);
        listViewAdapter.setList(data);
        listView.setAdapter(listViewAdapter);
        // The list height is recomputed from the rows after each adapter change, both here and in
        // onClick.
        ListViewUtil.setListViewHeightBasedOnChildren(listView);
    }

    /**
     * A zero-duration AlphaAnimation with equal start and end, plus fillAfter, leaves all three
     * views at the given alpha. For example, alpha = 0.5 keeps them half transparent.
     */
    private void setAlphaForView(View headerView, View view, View view1, float alpha) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        headerView.startAnimation(alphaAnimation);
        view.startAnimation(alphaAnimation);
        view1.startAnimation(alphaAnimation);
    }

    /**
     * The fragment order must match the title order in initTab: index 0 pairs with the first title
     * and index 1 with the second.
     */
    private void initFragmentData() {
        fragments = new ArrayList<>();
        fragments.add(new CurriculumFragment());
        fragments.add(new CourseIntroduceFragment());

    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        shareImage = (ImageView) findViewById(R.id.toolbar_share);
        mContainerView = findViewById(R.id.view_container);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.id_appbarlayout);
        mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        listView = (ListView) findViewById(R.id.course_institution_listview);
        moreDataLayout = (RelativeLayout) findViewById(R.id.course_institution_relativelayout);
        // Clicks on the "more" layout go to this activity's onClick.
        moreDataLayout.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        mNestedScrollView.setFillViewport(true);
        vp = (ViewPager) findViewById(R.id.course_introduction_vp);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white2));
        // The first colour is for unselected tabs and the second for the selected one; MODE_FIXED
        // spreads both tabs across the width.
        tabLayout.setTabTextColors(Color.parseColor("#1A1A1A"),Color.parseColor("#F56C0C"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    @Override
    public void onClick(View v) {
        // This relies on addressesBeanList from OnSucess, which makes the layout visible only when
        // there are more than two addresses. For example, with 5 addresses the list starts with 2
        // rows; after the click data holds all 5 and the layout is GONE, so it takes no further
        // clicks.
        switch (v.getId()) {
            case R.id.course_institution_relativelayout:
                data.clear();
                data.addAll(addressesBeanList);
                listViewAdapter.setList(data);
                listView.setAdapter(listViewAdapter);
                ListViewUtil.setListViewHeightBasedOnChildren(listView);
                moreDataLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void finish(View view) {
        finish();
    }


    @Override
    public void OnSucess(String response) {
        // A null response leaves the dialog up. An empty dataList dismisses it but builds no tabs,
        // banner or list.
        if (response != null) {
            dissMissDialog();
            Gson gson = new Gson();
            CourseIntroductionBean courseIntroductionBean = gson.fromJson(response, CourseIntroductionBean.class);
            List<CourseIntroductionBean.DataListBean> dataList = courseIntroductionBean.getDataList();
            if (dataList.size() > 0) {
                sharePathLink = dataList.get(0).getSharePathLink();
                name = dataList.get(0).getName();
                feat = dataList.get(0).getFeat();
                desc = dataList.get(0).getDesc();
                Log.i("============我是", desc + "");
                // The description is saved under "desc" before initTab creates the fragments.
                Pref_Utils.putString(this,"desc",desc);
                initTab();
                // This local key shadows the field, so share() still sends the key that came from
                // the intent.
                String key = dataList.get(0).getKey();
                Log.i("=====key2", "" + key);
                imgUrls = dataList.get(0).getImgUrls();
                addressesBeanList = dataList.get(0).getAddresses();
                // The threshold of 2 matches the copy loop below. With 3 or more addresses, only
                // indices 0 and 1 are shown and "more" appears; with 0 to 2 addresses, all are
                // shown and it stays hidden.
                if (addressesBeanList.size() <= 2) {
                    moreDataLayout.setVisibility(View.GONE);
                } else {
                    moreDataLayout.setVisibility(View.VISIBLE);
                }
                // Every image URL, empty or not, goes into bannerData before initListViewData
                // hands it to the banner.
                for (int i = 0; i < imgUrls.size(); i++) {
                    String imgUrl = imgUrls.get(i).getImgUrl();
                    bannerData.add(imgUrl);
                }

                if (addressesBeanList.size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        CourseIntroductionBean.DataListBean.AddressesBean addressesBean = addressesBeanList.get(i);
                        this.data.add(addressesBean);
                    }
                } else {
                    this.data.addAll(addressesBeanList);
                }
                initListViewData();

            }


        }
    }

    private void initTab() {

        initFragmentData();
        String[] tabTitles = {"机构课程", "机构介绍"};
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }
        // setupWithViewPager links the tabs to the pager so tab selection and page swipes stay in
        // step, taking the tab titles from the adapter.
        pagerAdapter = new HotSalesPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        //创建一个ViewPager的适配器与标题和碎片列表
        vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    public void OnError(Exception e) {
        dissMissDialog();
        Toast.makeText(this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to UMShareAPI so a share started from share() can get its callback
        // when the other app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * A null or empty saved phone becomes "". Until OnSucess sets sharePathLink, the cannot-share
     * toast appears instead.
     */
    public void share(View view) {
        if (TextUtils.isEmpty(regiMobile)){
            regiMobile="";
        }
        ShareUtils shareUtils = new ShareUtils(this,regiMobile,key,"100001");
        if (!TextUtils.isEmpty(sharePathLink)){
            // Uses the first image; without images ShareUtils uses the app icon.
            shareUtils.sharedLinks(sharePathLink,imgUrls.size() == 0 ? "" : imgUrls.get(0).getImgUrl(),name,feat);
        }else {
            Toast.makeText(this, "暂时不能分享...", Toast.LENGTH_SHORT).show();
        }
    }
}
