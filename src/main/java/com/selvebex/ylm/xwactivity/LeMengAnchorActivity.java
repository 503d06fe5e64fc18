/*
 * Lists anchors in a paged RecyclerView with pull-to-refresh and load-more. Pages of 6 are fetched
 * through LeMengAnchorRequest for the stored phone and infoState "00A", with this activity as the
 * listener. The isFresh and isLoadMore flags, set before each request, tell OnSucess and OnError
 * which kind of request a reply belongs to. OnSucess then either replaces or appends to the shared
 * data list behind the adapter. onResume re-reads the phone and triggers a refresh. The show and
 * startrecording handlers open their screens when a phone is stored and LogInActivity otherwise.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.LogInActivity;
import com.selvebex.ylm.xwadapter.LeMengAnchorRecycleviewAdapter;
import com.selvebex.ylm.xwbean.LeMengAnchorBean;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.LeMengAnchorRequest;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐盟主播页面
 */
public class LeMengAnchorActivity extends MyBaseActivity implements OnRefreshListener, OnLoadmoreListener, RequestListern {
    private LoadingDailog dialog;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycle;
    private LinearLayout nodata;
    private LinearLayoutManager layoutManager;
    private LeMengAnchorRequest request;
    private LeMengAnchorRecycleviewAdapter recycleviewAdapter;
    /**
     * This is the list handed to the adapter. OnSucess clears it or appends to it and then calls
     * notifyDataSetChanged, and item clicks index into it by adapter position.
     */
    private ArrayList<LeMengAnchorBean.DataListBean> data = new ArrayList<>();
    //页码
    private int pageNo = 1;
    //是加载更多
    private boolean isLoadMore = false;
    //刷新
    private boolean isFresh = false;
    //每页大小
    private String pageNum = "6";
    private String userKey = "";
    private List<LeMengAnchorBean.DataListBean> dataList;
    private boolean isPause = false;
    /**
     * An empty string means no phone is stored; the show and startrecording handlers treat a
     * non-empty value as logged in.
     */
    private String regiMobile;
    private String infoState = "00A";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_le_meng_anchor);
        // TextUtils.isEmpty also accepts null, so whatever the preference returns, regiMobile ends
        // up as a non-null string.
        regiMobile = Pref_Utils.getString(this, "phone");
        if (TextUtils.isEmpty(regiMobile)) {
            regiMobile = "";
        }
        initView();

        request = new LeMengAnchorRequest();
        // The first page is requested with both flags false. Its reply neither clears the list nor
        // finishes a refresh; it is simply appended.
        request.requestBestData(this, regiMobile, infoState, pageNum, String.valueOf(pageNo), this);
    }

    //初始化SmartFreshLayout 和RecycleView
    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycle = (RecyclerView) findViewById(R.id.lemenganchor_recycleview);
        layoutManager = new LinearLayoutManager(this);
        recycle.setLayoutManager(layoutManager);
        nodata = (LinearLayout) findViewById(R.id.nodata);

        // The loading dialog opened here is dismissed in OnSucess for a non-null reply or in
        // OnError.
        showDialog();
        initRecycleData();
    }

    //初始化RecycleView数据
    private void initRecycleData() {
        recycleviewAdapter = new LeMengAnchorRecycleviewAdapter(this, 0);
        recycleviewAdapter.setData(data);
        recycle.setAdapter(recycleviewAdapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);


        recycleviewAdapter.setOnItemClickListern(new LeMengAnchorRecycleviewAdapter.OnItemClickListern() {
            @Override
            public void OnClickListern(int position) {
                Intent intent = new Intent(LeMengAnchorActivity.this, AnchorPersonalActivity.class);
                // The key is read from the shared data list, so positions stay valid only while
                // the adapter shows that same list.
                intent.putExtra("key", data.get(position).getKey());
                startActivity(intent);
                isPause = true;
            }
        });
    }

    //展示
    public void show(View view) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(regiMobile)){
            intent.setClass(this, LeMengAnchorShowActivity.class);
            startActivity(intent);
            isPause = true;
        }else {
            // The same flag value 1 is set when startrecording sends an unknown user to
            // LogInActivity.
            intent.setFlags(1);
            intent.setClass(this,LogInActivity.class);
            startActivity(intent);
        }
    }

    //退出
    public void finish(View view) {
        finish();
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isFresh = true;
        isLoadMore = false;
        // Refresh restarts at page 1 and re-enables load-more, which an earlier short or empty
        // page may have switched off.
        pageNo = 1;
        refreshLayout.setEnableLoadmore(true);
        request.requestBestData(this, regiMobile, infoState, pageNum, String.valueOf(pageNo), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone is re-read here so a value saved on the login screen takes effect on return.
        regiMobile = Pref_Utils.getString(this, "phone");
        if (TextUtils.isEmpty(regiMobile)) {
            regiMobile = "";
        }
        // autoRefresh goes through onRefresh, so on first open a refresh request follows the one
        // sent in onCreate.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //开启录像
    public void startrecording(View view) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(regiMobile)){
            intent.setClass(this, StartRecordingActivity.class);
            startActivity(intent);
        }else {
            intent.setClass(this,LogInActivity.class);
            intent.setFlags(1);
            startActivity(intent);
        }
    }

    //上拉加载
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number is incremented before the request. OnError decrements it again, so a
        // failed page is requested again on the next load.
        pageNo += 1;
        isLoadMore = true;
        isFresh = false;
        request.requestBestData(this, regiMobile, infoState, pageNum, String.valueOf(pageNo), this);
    }

    //正常回调
    @Override
    public void OnSucess(String string) {
        if (string != null) {
            dissMissDialog();
            Gson gson = new Gson();
            LeMengAnchorBean leMengAnchorBean = gson.fromJson(string, LeMengAnchorBean.class);
            dataList = leMengAnchorBean.getDataList();

            if (leMengAnchorBean.getStateCode().equals("200")) {
                // An empty page ends the load-more animation after a 2000 ms delay and disables
                // further loading.
                if (dataList.size() == 0) {
                    refreshLayout.finishLoadmore(2000);
                    isLoadMore = false;
                    refreshLayout.setEnableLoadmore(false);
                }
                // On refresh, the old rows are dropped before the new page is appended below.
                if (isFresh) {
                    data.clear();
                    refreshLayout.finishRefresh(2000);
                }
                // Fewer rows than the page size of 6 means the last page. For example, 4 rows
                // turns off load-more.
                if (dataList.size() < 6) {
                    refreshLayout.setEnableLoadmore(false);
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadmore(2000);
                }
                refreshLayout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                data.addAll(dataList);
                recycleviewAdapter.notifyDataSetChanged();
            } else if (leMengAnchorBean.getStateCode().equals("204")) {
                if (isLoadMore) {
                    refreshLayout.setEnableLoadmore(false);
                    refreshLayout.finishLoadmore(2000);
                } else if (!isLoadMore) {
                    refreshLayout.finishRefresh(2000);
                    refreshLayout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    @Override
    public void OnError(Exception error) {
        dissMissDialog();
        if (isFresh) {
            refreshLayout.finishRefresh(2000);
        }
        if (isLoadMore) {
            // Example: pages 1 and 2 are loaded, a load-more sets pageNo to 3 and fails, pageNo
            // goes back to 2, and the next load-more asks for 3 again.
            pageNo--;
            refreshLayout.finishLoadmore(2000);
        }
        Toast.makeText(this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
    }

}
