/*
 * Shows a paged, pull-to-refresh list of psychology teachers loaded over HTTP. onCreate shows a
 * loading dialog, wires the views and requests page 1. Pull-to-refresh resets the page to 1,
 * load-more advances it, and both then call setData. setData's callback reads the isFresh and
 * isLoadMore flags to decide whether to clear the list, append to it, roll the page back or show
 * the empty view. A page with fewer than 6 items turns load-more off until the next refresh.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.PsyTeacherAdapter;
import com.selvebex.ylm.bean.PsychologyTeacherResponJson;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PsychologyTeacherActivity extends BaseActivity {
    private PsyTeacherAdapter adapter;
    private RecyclerView mRecycleView;

    /**
     * Accumulates every page received so far; it is handed to the adapter in setView, and the
     * callback appends to it and then calls notifyDataSetChanged.
     */
    private ArrayList<PsychologyTeacherResponJson.PsychologyteacherInfo> data = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo: refresh sets it to 1, load-more adds 1 before
     * requesting, and a failed load-more subtracts 1 so a retry asks for the same page.
     */
    private int pager=1;
    /**
     * The initial load leaves both flags false, so its page is appended to the empty list without
     * clearing and without finishing any refresh or load-more animation.
     */
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    private RelativeLayout mBack;
    private Dialog dialog;
    private LinearLayout nodata;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ArrayList<String> mKey;

    private View.OnClickListener psyTeacherListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.psyteacher_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psyteacher);
        // The dialog is shown before the first request and dismissed at the start of both onError
        // and onResponse.
        LoadingDailog.Builder builder = new LoadingDailog.Builder(PsychologyTeacherActivity.this)
                .setMessage("加载中...")
                .setCancelable(true);
        dialog = builder.create();
        dialog.show();
        setView();
        setData();
    }


    //设置状态栏背景状态
    private void makeStatusBarTransparent() {
        // On Lollipop and later the content is laid out behind the status bar, which is painted in
        // a solid colour; on KitKat only the translucent-status flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.child_age_backgroud_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    private void setView() {
        nodata = (LinearLayout) findViewById(R.id.nodata);
        mBack = (RelativeLayout) findViewById(R.id.psyteacher_back);
        mBack.setOnClickListener(psyTeacherListener);
        mRecycleView = (RecyclerView) findViewById(R.id.rcy_psyteacher);
        adapter = new PsyTeacherAdapter(PsychologyTeacherActivity.this);
        // The adapter gets the list before it is attached, so it starts empty and fills as pages
        // arrive.
        adapter.setData(data);
        mRecycleView.setAdapter(adapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(PsychologyTeacherActivity.this, LinearLayoutManager.VERTICAL, false));

        mSmartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.psyteacher_refreshLayout);
        //刷新监听
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isFresh = true;
                isLoadMore = false;
                pager = 1;
                // Re-enabled here because a short or empty earlier page may have switched
                // load-more off.
                mSmartRefreshLayout.setEnableLoadmore(true);
                setData();
            }
        });
        //加载更多
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; onError undoes this if the request
                // fails.
                pager++;
                isLoadMore = true;
                isFresh = false;
                setData();
            }
        });
    }


    private void setData() {
        Log.i("===========地址","https://api.example:8881/ylm-client/bs/bs-teacher!listBsTeacher.do?pageNo="+pager);
        // Callbacks run per request and touch views directly; which branch runs is picked from
        // whatever the flags hold when the response arrives.
        OkHttpUtils.get()
                .url("https://api.example:8881/ylm-client/bs/bs-teacher!listBsTeacher.do?pageNo="+pager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        if (isFresh) {
                            // The 2000 argument is the delay in milliseconds before the header
                            // animation is closed.
                            mSmartRefreshLayout.finishRefresh(2000);
                        }
                        if (isLoadMore) {
                            // Example: scrolling to page 3 fails, pager drops back to 2, and the
                            // next load-more asks for page 3 again.
                            pager--;
                            mSmartRefreshLayout.finishLoadmore(2000);
                        }
                        Toast.makeText(PsychologyTeacherActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        PsychologyTeacherResponJson responseJson = GsonUtil.gsonToBean(response, PsychologyTeacherResponJson.class);
                        List<PsychologyTeacherResponJson.PsychologyteacherInfo> psychologyteacherInfo = responseJson.getDataList();
                        if (responseJson.getStateCode().equals("200")) {
                                //第一页是否没有更多的数据属性设置
                                if (psychologyteacherInfo.size()==0){
                                    isLoadMore = false;
                                    mSmartRefreshLayout.setEnableLoadmore(false);
                                    mSmartRefreshLayout.finishLoadmore(2000);
                                }
                                //刷新数据
                                if (isFresh) {
                                    // Clearing happens only on refresh, so a refresh replaces the
                                    // list while the initial load and load-more append. Example:
                                    // 18 items from pages 1 to 3, refresh, pager becomes 1, list
                                    // cleared, page 1 added.
                                    data.clear();
                                    mSmartRefreshLayout.finishRefresh(2000);
                                }
                                // Pages are treated as full at 6 items: a reply with 4 items
                                // disables load-more, while 6 or more keeps it on.
                                if (psychologyteacherInfo.size() < 6) {
                                    mSmartRefreshLayout.setEnableLoadmore(false);
                                }
                                //加载更多数据
                                if (isLoadMore) {
                                    mSmartRefreshLayout.finishLoadmore(2000);
                                }
                                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                                nodata.setVisibility(View.GONE);
                                data.addAll(psychologyteacherInfo);
                                adapter.notifyDataSetChanged();
                        }else {
                            // A non-200 load-more keeps the items already shown and lets the user
                            // try again; a non-200 initial load or refresh hides the list and
                            // shows the no-data view.
                            if (isLoadMore) {
                                mSmartRefreshLayout.setEnableLoadmore(true);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }else if (!isLoadMore){
                                mSmartRefreshLayout.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

}
