/*
 * Shows a paged list of activities with pull-to-refresh and pull-up loading. Each page is fetched
 * through ActivitysRequest and shown in a RecyclerView built from the data list. onCreate,
 * onRefresh and onLoadmore set pageNo and the isFresh/isLoadMore pair, then send the same request.
 * OnSucess and OnError read that pair to decide whether to clear the list, which refresh animation
 * to finish, and whether to roll pageNo back. Both flags are cleared after every reply, so the
 * next gesture starts from a clean state, and a page shorter than pageNum turns loading off until
 * the next refresh.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.xwadapter.ActivitiesActivityRecycleviewAdapter;
import com.selvebex.ylm.xwbean.ActivitysBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.ActivitysRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表页面, 下拉刷新, 上拉加载更多
 */
public class ActivitiesActivity extends MyBaseActivity implements OnRefreshListener, OnLoadmoreListener, RequestListern {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycle;
    private LinearLayout nodata;
    private ActivitysRequest request;
    private ActivitiesActivityRecycleviewAdapter recycleviewAdapter;
    /**
     * The list handed to the adapter in initView; this class changes it only in place (clear,
     * addAll) and then notifies the adapter.
     */
    private ArrayList<ActivitysBean.DataListBean> data = new ArrayList<>();
    //页码
    private int pageNo = 1;
    //是加载更多
    private boolean isLoadMore = false;
    //刷新
    private boolean isFresh = false;
    //每页大小
    private String pageNum = "6";
    //不按性别, 年龄和状态筛选
    private String regiSex = "";
    private String regiAge = "";
    private String proState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        initView();
        request = new ActivitysRequest();
        showDialog();
        isFresh = true;
        // The first load counts as a refresh, so its reply clears the list. The dialog shown above
        // is dismissed in OnSucess or OnError.
        request.requestBestData(this, regiSex, regiAge, proState, pageNum, String.valueOf(pageNo), this);
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycle = (RecyclerView) findViewById(R.id.activities_recycleview);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        nodata = (LinearLayout) findViewById(R.id.nodata);

        recycleviewAdapter = new ActivitiesActivityRecycleviewAdapter(this);
        recycleviewAdapter.setData(data);
        recycle.setAdapter(recycleviewAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        recycleviewAdapter.setOnItemClickListern(new ActivitiesActivityRecycleviewAdapter.OnItemClickListern() {
            @Override
            public void OnClickListern(int position) {
                Intent intent = new Intent(ActivitiesActivity.this, ActivityDetailsActivity.class);
                // The clicked row's position indexes data to pick the activity key passed to the
                // details screen.
                intent.putExtra("activityKey", data.get(position).getKey());
                startActivity(intent);
            }
        });
    }

    //退出
    public void finish(View view) {
        // Public, with a single View parameter, which is the form an android:onClick layout
        // attribute calls.
        finish();
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isFresh = true;
        isLoadMore = false;
        pageNo = 1;
        // Load-more may have been switched off by a short or empty last page. A refresh starts
        // again from page 1, so loading is turned back on.
        refreshLayout.setEnableLoadmore(true);
        request.requestBestData(this, regiSex, regiAge, proState, pageNum, String.valueOf(pageNo), this);
    }

    //上拉加载
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // pageNo is advanced before the reply arrives, and OnSucess or OnError undoes it if that
        // page yields nothing. For example, a failing page 3 leaves pageNo at 2, so the next pull
        // asks for page 3 again.
        pageNo += 1;
        isLoadMore = true;
        isFresh = false;
        request.requestBestData(this, regiSex, regiAge, proState, pageNum, String.valueOf(pageNo), this);
    }

    @Override
    public void OnSucess(String result) {
        dissMissDialog();
        ActivitysBean activitysBean = new Gson().fromJson(result, ActivitysBean.class);
        List<ActivitysBean.DataListBean> dataList = activitysBean.getDataList();
        if (activitysBean.getStateCode().equals("200") && dataList != null) {
            if (isFresh) {
                data.clear();
                refreshLayout.finishRefresh(0);
            }
            if (isLoadMore) {
                refreshLayout.finishLoadmore(0);
            }
            // A page with fewer items than the page size is taken as the last one; with pageNum
            // "6", a reply of 4 items disables load-more.
            if (dataList.size() < Integer.parseInt(pageNum)) {
                refreshLayout.setEnableLoadmore(false);
            }
            data.addAll(dataList);
            recycleviewAdapter.notifyDataSetChanged();
        } else {
            // 204: 没有数据或没有更多
            if (isFresh) {
                // An empty or failed refresh still clears the old list, so the empty view below is
                // shown instead of stale rows.
                data.clear();
                recycleviewAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(0);
            }
            if (isLoadMore) {
                // A load-more that returns no data rolls pageNo back and stops further loading,
                // since there is nothing past the previous page.
                pageNo -= 1;
                refreshLayout.finishLoadmore(0);
                refreshLayout.setEnableLoadmore(false);
            }
        }
        isFresh = false;
        isLoadMore = false;
        // Chosen from the list after the merge: an empty first page shows the nodata layout, and
        // any rows hide it.
        if (data.isEmpty()) {
            recycle.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            recycle.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnError(Exception e) {
        dissMissDialog();
        if (isFresh) {
            refreshLayout.finishRefresh(0);
        }
        if (isLoadMore) {
            // A failed load-more steps pageNo back so the same page is asked for on the next pull.
            // Unlike an empty reply in OnSucess, loading stays enabled, and on a failed refresh
            // the current rows are kept.
            pageNo -= 1;
            refreshLayout.finishLoadmore(0);
        }
        isFresh = false;
        isLoadMore = false;
    }
}
