/*
 * Builds a help screen from three server requests: a menu that fills a header and a grid of tiles,
 * a list of pushed items shown in two columns, and banner images that cycle at the top. onCreate
 * shows a loading dialog, binds the views and requests the menu. The menu reply, or its failure,
 * then starts the list and banner requests. Grid tiles open fixed screens by position. List items
 * and banners open a detail screen chosen by each entry's info type string and pass that entry's
 * key.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.BringUpAdapter;
import com.selvebex.ylm.adapter.BringUpRecycleAdapter;
import com.selvebex.ylm.bean.BringMenuResponseJson;
import com.selvebex.ylm.bean.BringResponseJson;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.view.BringGridView;
import com.selvebex.ylm.view.ImageCycleView;
import com.selvebex.ylm.view.SpacesItemDecoration;
import com.selvebex.ylm.xwactivity.ActivityDetailsActivity;
import com.selvebex.ylm.xwactivity.CourseIntroduceActivity;
import com.selvebex.ylm.xwactivity.CourseIntroductionActivity;
import com.selvebex.ylm.xwactivity.LeMengAnchorActivity;
import com.selvebex.ylm.xwactivity.StadiumActivity;
import com.selvebex.ylm.xwactivity.StadiumDetailsActivity;
import com.selvebex.ylm.xwactivity.TendDepositActivity;
import com.selvebex.ylm.xwactivity.TendDepositDetailsActivity;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * This activity is the grid's item-click listener; setGridViewData attaches it after it sets the
 * grid adapter.
 */
public class BringUpHelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private BringGridView mGridView;
    private TextView tvSpecial, tvSpecialDesc;
    private RelativeLayout mBack;
    private RecyclerView mRecycleView;
    private ImageCycleView mRecyclerBannerView;
    /**
     * Parallel grid lists, where entry i of the images, titles and descriptions forms tile i.
     * setView creates them once and setGridViewData appends to them.
     */
    private List<String> mImgData;
    private List<String> mTitleData, mMsg;
    private BringUpRecycleAdapter adapter;
    /**
     * Entries from the last banner reply. Index i here matches index i in mBanner and mBannerType,
     * so a banner tap can look up its key.
     */
    private List<BringResponseJson.BringInfo> bringInfos;
    /**
     * Banner image URLs and info types. getBannerData replaces both with new empty lists on each
     * call.
     */
    private ArrayList<String> mBanner, mBannerType;
    private GridLayoutManager mgr;
    /**
     * Parallel lists for the pushed list, replaced on each list reply. At a tapped position, mType
     * picks the detail screen and mKey supplies the key passed to it.
     */
    private List<String> mRcyImgData, mRcyTitleData, mRcyMoneyData, mDesc, mKey, mType;
    /**
     * The menu callbacks (reply and failure) and the banner reply callback each dismiss this
     * dialog when they run, after a null check.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bringup_help);
        // The loading dialog stays up until a menu or banner reply arrives or the menu request
        // fails. It is cancelable, so the user can close it before then.
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true);
        dialog = loadBuilder.create();
        dialog.show();
        setStatusBarBg(R.color.child_age_backgroud_color);
        // setView must run before getMenuText, because the callbacks write into the views and
        // lists that setView creates.
        setView();
        getMenuText();

    }


    /*
     * @description:请求接口
     */
    private void getMenuText() {
        String url = "https://www.app-host.example:8881/ylm-client/sys/area!listMenuGang.do";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed menu request falls back to the built-in titles and still starts the
                // list and banner requests.
                if (dialog != null)
                    dialog.dismiss();
                Toast.makeText(BringUpHelpActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                setGridViewData(null);
                getRecycleData();
                getBannerData();
            }

            @Override
            public void onResponse(String response, int id) {
                if (dialog != null)
                    dialog.dismiss();
                //Gson解析数据
                BringMenuResponseJson responseJson = GsonUtil.gsonToBean(response, BringMenuResponseJson.class);
                // The data list is read before the state check. If the reply has no list, this is
                // null and setGridViewData falls back to the built-in titles.
                List<BringMenuResponseJson.DataListBean> bringMenuInfos = responseJson.getDataList();
                // Only state code "200" uses the server's menu entries; any other code shows the
                // built-in titles.
                if (responseJson.getStateCode().equals("200")) {
                    setGridViewData(bringMenuInfos);
                } else {
                    setGridViewData(null);
                }
                // The list and banner requests start only after a menu reply or failure, in this
                // order. Their replies may still arrive in either order.
                getRecycleData();
                getBannerData();
            }
        });
    }

    /**
     * Binds views and creates the grid lists; later data calls append to these lists.
     */
    private void setView() {
        mRecyclerBannerView = (ImageCycleView) findViewById(R.id.rcy_bringuphelp);
        mGridView = (BringGridView) findViewById(R.id.grid_view_bring);
        mRecycleView = (RecyclerView) findViewById(R.id.recycle_view_bring);
        // With nested scrolling turned off, the list does not take part in nested scroll handling
        // with a scrolling parent.
        mRecycleView.setNestedScrollingEnabled(false);
        mBack = (RelativeLayout) findViewById(R.id.bring_up_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSpecial = (TextView) findViewById(R.id.tv_special_bring);
        tvSpecialDesc = (TextView) findViewById(R.id.tv_special_desc_bring);
        mImgData = new ArrayList<>();
        mTitleData = new ArrayList<>();
        mMsg = new ArrayList<>();
    }

    /*
    * @description:请求接口getBannerData
    */
    private void getBannerData() {
        // New lists on each call, so a later reply does not mix with earlier banner entries.
        mBanner = new ArrayList<>();
        mBannerType = new ArrayList<>();
        String url = "https://www.app-host.example:8881/ylm-client/sys/home-page-list-info!listHomePageInfo.do";//获得Banner图
        // The infoType parameter chooses which set of home-page entries the server returns for the
        // banner.
        OkHttpUtils.get().url(url)
                .addParams("infoType", "00B")
                .build().execute(new StringCallback() {
            // If the banner request fails, nothing changes: the banner keeps what it had and this
            // callback leaves the dialog alone.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (dialog != null)
                    dialog.dismiss();
                Log.i("====response", "" + response);
                //Gson解析数据
                BringResponseJson responseJson = GsonUtil.gsonToBean(response, BringResponseJson.class);
                // Stored in the field so banner taps can read each entry's key by its position.
                bringInfos = responseJson.getDataList();
                if (responseJson.getStateCode().equals("200")) {
                    // Both lists grow together, so banner position i maps to entry i of
                    // bringInfos. For example, three entries give three URLs and three types.
                    for (int i = 0; i < bringInfos.size(); i++) {
                        mBanner.add(bringInfos.get(i).getImgUrl());
                        mBannerType.add(bringInfos.get(i).getInfoType());
                    }
                    initCarsuelView(mBanner);
                }
            }
        });
    }

    /**
     * 描述: 初始化Banner
     * 参数: @param urlList
     * 返回值: void
     */
    private void initCarsuelView(ArrayList<String> urlList) {

        // A tap compares the banner entry's info type with fixed strings to choose the screen, and
        // passes that entry's key. A type that matches none of the branches opens nothing.
        ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                Log.e("msg", "type====" + mBannerType.get(position));
                Log.e("msg", "key====" + bringInfos.get(position).getKey());
                if (mBannerType.get(position).equals("100001")) { //课程介绍
                    Intent intent = new Intent(BringUpHelpActivity.this, CourseIntroductionActivity.class);
                    // The key is saved in Pref_Utils preferences and also sent as an intent extra,
                    // both under the same name.
                    Pref_Utils.putString(BringUpHelpActivity.this, "CourseIntrducekey", bringInfos.get(position).getKey());
                    intent.putExtra("CourseIntrducekey", bringInfos.get(position).getKey());
                    startActivity(intent);
                } else if (mBannerType.get(position).equals("100003")) {//详情
                    Intent intent = new Intent(BringUpHelpActivity.this, StadiumDetailsActivity.class);
                    intent.putExtra("key", bringInfos.get(position).getKey());
                    startActivity(intent);
                } else if (mBannerType.get(position).equals("200")) {//活动详情
                    Intent intent = new Intent(BringUpHelpActivity.this, ActivityDetailsActivity.class);
                    // As with the course branch, the key goes both to preferences and to the
                    // intent extra.
                    Pref_Utils.putString(BringUpHelpActivity.this, "activityKey", bringInfos.get(position).getKey());
                    intent.putExtra("activityKey", bringInfos.get(position).getKey());
                    startActivity(intent);
                } else if (mBannerType.get(position).equals("500001")) {//心理课堂详情
                    Intent intent = new Intent(BringUpHelpActivity.this, PsychologyClassDetailsActivity.class);
                    intent.putExtra("pclassKey", bringInfos.get(position).getKey());
                    startActivity(intent);
                } else if (mBannerType.get(position).equals("300002")) {//故事电台详情
                    Intent intent = new Intent(BringUpHelpActivity.this, ListenStoryActivity.class);
                    intent.putExtra("mkey", bringInfos.get(position).getKey());
                    startActivity(intent);
                } else if (mBannerType.get(position).equals("300001")) { //课程详情
                    Pref_Utils.putString(BringUpHelpActivity.this, "CourseIntrducekey", bringInfos.get(position).getKey());
                    Intent intent = new Intent(BringUpHelpActivity.this, CourseIntroductionActivity.class);
                    intent.putExtra("CourseIntrducekey", bringInfos.get(position).getKey());
                    startActivity(intent);
                } else if (mBannerType.get(position).equals("100002")) {//个人寄养详情
                    Intent intent = new Intent(BringUpHelpActivity.this, TendDepositDetailsActivity.class);
                    intent.putExtra("key", bringInfos.get(position).getKey());
                    startActivity(intent);
                }
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // A null or empty URL loads the placeholder image itself. Otherwise the
                // placeholder shows until the image from the URL loads.
                if (imageURL != null && !imageURL.isEmpty() && !("").equals(imageURL)) {
                    Picasso.with(BringUpHelpActivity.this).load(imageURL).placeholder(R.mipmap.zw).into(imageView);

                } else {
                    Picasso.with(BringUpHelpActivity.this).load(R.mipmap.zw).into(imageView);
                }
            }

        };
        // Passes the URLs and this listener to the cycle view, which calls back displayImage for
        // each image and onImageClick for each tap.
        mRecyclerBannerView.setImageResources(urlList, mAdCycleViewListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cycling restarts each time the screen resumes and is paused in onStop.
        mRecyclerBannerView.startImageCycle();
    }

    @Override
    protected void onStop() {
        super.onStop();

        mRecyclerBannerView.pauseImageCycle();
    }

    /**
     * The last menu entry fills the special header; the rest fill the grid.
     * Without menu data the built-in titles are used.
     *
     * @param bringMenuInfos
     */
    private void setGridViewData(List<BringMenuResponseJson.DataListBean> bringMenuInfos) {
        // A non-null list must hold at least one entry, because its last entry is read at index
        // size minus one. Removing that entry changes the reply's own list, so only the remaining
        // entries become tiles.
        if (bringMenuInfos != null) {
            tvSpecial.setText(bringMenuInfos.get(bringMenuInfos.size() - 1).getMenuName());
            tvSpecialDesc.setText(bringMenuInfos.get(bringMenuInfos.size() - 1).getMenuDesc());
            bringMenuInfos.remove(bringMenuInfos.size() - 1);
            for (BringMenuResponseJson.DataListBean dataListBean : bringMenuInfos) {
                mTitleData.add(dataListBean.getMenuName());
                mMsg.add(dataListBean.getMenuDesc());
            }
        } else {
            // The fallback adds six titles and six descriptions, in the same order as the six
            // images below.
            mTitleData.add("教育辅导");
            mTitleData.add("乐萌故事");
            mTitleData.add("看护托管");
            mTitleData.add("乐萌小主播");
            mTitleData.add("心理课堂");
            mTitleData.add("场馆信息");
            mMsg.add("网罗兰州最全培训机构");
            mMsg.add("好听的儿童故事在这里");
            mMsg.add("寻找学校周围的好托管");
            mMsg.add("专属萌宝的语音SHOW社区");
            mMsg.add("解决孩子成长中的心理问题");
            mMsg.add("兰州好玩的场馆一键查询");
        }

        // The images are drawable resource ids stored as strings in a fixed order, so tile i gets
        // image i whatever titles were used.
        mImgData.add(String.valueOf(R.mipmap.education));
        mImgData.add(String.valueOf(R.mipmap.story));
        mImgData.add(String.valueOf(R.mipmap.nurse));
        mImgData.add(String.valueOf(R.mipmap.anchor));
        mImgData.add(String.valueOf(R.mipmap.psychological));
        mImgData.add(String.valueOf(R.mipmap.place));
        BringUpAdapter adapter = new BringUpAdapter(BringUpHelpActivity.this, mImgData, mTitleData, mMsg);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The tile's position alone decides which screen opens, whatever title the tile shows.
        switch (position) {
            case 0:
                intent.setClass(BringUpHelpActivity.this, CourseIntroduceActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent.setClass(BringUpHelpActivity.this, StoryActivity.class);
                // Passes the tile's title from mTitleData, which may be a server menu name rather
                // than a built-in one.
                intent.putExtra("title", mTitleData.get(position));
                startActivity(intent);
                String s = mTitleData.get(position);
                Log.i("=======打印", "" + s);
                break;
            case 2:
                intent.setClass(BringUpHelpActivity.this, TendDepositActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent.setClass(BringUpHelpActivity.this, LeMengAnchorActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent.setClass(BringUpHelpActivity.this, PsychologyClassActivity.class);
                intent.putExtra("title", mTitleData.get(position));
                startActivity(intent);
                break;
            case 5:
                intent.setClass(BringUpHelpActivity.this, StadiumActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getRecycleData() {
        String url = "https://www.app-host.example:8881/ylm-client/sys/home-page-list-info!listHomePageInfoPush.do";
        Log.i("==========url", url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                BringResponseJson responseJson = GsonUtil.gsonToBean(response, BringResponseJson.class);
                // A local list, separate from the banner's bringInfos field; the click listener
                // below reads mType and mKey instead.
                List<BringResponseJson.BringInfo> bringInfos = responseJson.getDataList();
                String code = responseJson.getStateCode();
                // The lists are replaced before the state check, so a reply without code "200"
                // leaves them empty and sets no adapter.
                mRcyImgData = new ArrayList<>();
                mRcyTitleData = new ArrayList<>();
                mRcyMoneyData = new ArrayList<>();
                mDesc = new ArrayList<>();
                mKey = new ArrayList<>();
                mType = new ArrayList<>();
                if (code.equals("200")) {
                    for (int i = 0; i < bringInfos.size(); i++) {
                        mRcyImgData.add(bringInfos.get(i).getImgUrl());
                        mRcyTitleData.add(bringInfos.get(i).getTitle());
                        mRcyMoneyData.add(bringInfos.get(i).getPrice());
                        mType.add(bringInfos.get(i).getInfoType());
                        mKey.add(bringInfos.get(i).getKey());
                        mDesc.add(bringInfos.get(i).getDesc());
                    }
                    adapter = new BringUpRecycleAdapter(BringUpHelpActivity.this, mRcyImgData, mRcyTitleData, mRcyMoneyData, mDesc);
                    // Two columns. The value 15 is the spacing handed to SpacesItemDecoration.
                    mgr = new GridLayoutManager(BringUpHelpActivity.this, 2);
                    mRecycleView.setLayoutManager(mgr);
                    int spacingInPixels = 15;
                    mRecycleView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
                    mRecycleView.setAdapter(adapter);
                    // The listener reads the type and key at the tapped position. A type that
                    // matches no branch opens nothing.
                    adapter.setOnItemClickListener(new BringUpRecycleAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Putting the constant first means a null type falls through to the
                            // next branch without an exception.
                            if ("100001".equals(mType.get(position))) {
                                Intent intent = new Intent(BringUpHelpActivity.this, CourseIntroductionActivity.class);
                                intent.putExtra("CourseIntrducekey", mKey.get(position));
                                Pref_Utils.putString(BringUpHelpActivity.this, "CourseIntrducekey", mKey.get(position));
                                startActivity(intent);
                            } else if ("100003".equals(mType.get(position))) {
                                Intent intent = new Intent(BringUpHelpActivity.this, StadiumDetailsActivity.class);
                                intent.putExtra("key", mKey.get(position));
                                startActivity(intent);
                            } else if ("200".equals(mType.get(position))) {
                                Intent intent = new Intent(BringUpHelpActivity.this, ActivityDetailsActivity.class);
                                intent.putExtra("activityKey", mKey.get(position));
                                startActivity(intent);
                            } else if ("500001".equals(mType.get(position))) {
                                Intent intent = new Intent(BringUpHelpActivity.this, PsychologyClassDetailsActivity.class);
                                intent.putExtra("pclassKey", mKey.get(position));
                                startActivity(intent);
                            } else if ("500002".equals(mType.get(position))) {
                                Intent intent = new Intent(BringUpHelpActivity.this, PsychologyPassageDetailsActivity.class);
                                intent.putExtra("pclassKey", mKey.get(position));
                                startActivity(intent);
                            } else if ("300002".equals(mType.get(position))) {
                                Intent intent = new Intent(BringUpHelpActivity.this, ListenStoryActivity.class);
                                intent.putExtra("mkey", mKey.get(position));
                                startActivity(intent);
                            } else if ("300001".equals(mType.get(position))) { //课程详情
                                Intent intent = new Intent(BringUpHelpActivity.this, CourseIntroductionActivity.class);
                                intent.putExtra("CourseIntrducekey", mKey.get(position));
                                Pref_Utils.putString(BringUpHelpActivity.this, "CourseIntrducekey", mKey.get(position));
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }
}
