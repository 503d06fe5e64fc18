/*
 * Shows the current user's published recordings in a paged list with pull-to-refresh and
 * load-more, fetching each page through LeMengPersonalAnchorRequest with the phone number stored
 * under "phone". onRefresh and onLoadmore set pageNo and the isFresh/isLoadMore flags before each
 * request. The shared OnSucess/OnError callbacks read those flags to decide whether to clear the
 * list, append to it or roll the page back. Tapping an item opens AnchorPersonalActivity with that
 * item's key. A delete goes through a confirmation dialog and DelectRecordingCommentRequest, then
 * triggers a refresh, and onResume also refreshes each time the screen is shown.
 */
package com.selvebex.ylm.xwactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.xwadapter.LeMengAnchorRecycleviewAdapter;
import com.selvebex.ylm.xwbean.DelectRecording;
import com.selvebex.ylm.xwbean.LeMengAnchorBean;
import com.selvebex.ylm.xwbean.RecordingReleaseBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.DelectRecordingCommentRequest;
import com.selvebex.ylm.xwrequest.LeMengPersonalAnchorRequest;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LeMengAnchorShowActivity extends MyBaseActivity implements OnRefreshListener, RequestListern, OnLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycle;
    /**
     * Backing list that the adapter shares by reference; every change to it here is followed by
     * notifyDataSetChanged so the list view catches up.
     */
    private ArrayList<LeMengAnchorBean.DataListBean> data = new ArrayList<>();
    private LeMengAnchorRecycleviewAdapter recycleviewAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page index sent as a string; refresh resets it to 1, load-more increments it and a
     * failed load-more decrements it again.
     */
    private int pageNo = 1;
    /**
     * Set by onLoadmore and cleared by onRefresh; the callbacks use it to finish the load-more
     * animation, and OnError uses it to undo the page increment.
     */
    private boolean isLoadMore = false;
    /**
     * Set by onRefresh and cleared by onLoadmore; when true, OnSucess clears data before adding
     * the new page so the list restarts from page one.
     */
    private boolean isFresh = false;
    /**
     * Page size sent with every request; OnSucess compares the returned count against 6 to detect
     * the last page.
     */
    private String pageNum = "6";
    private LeMengPersonalAnchorRequest request;
    private boolean isPause = false;
    private String infoState = "00B";
    private String regiMobile;
    private RecordingReleaseBean releaseBean;
    /**
     * The page just parsed in OnSucess, held until it is merged into data.
     */
    private List<LeMengAnchorBean.DataListBean> dataList;
    private DelectRecordingCommentRequest delectRecordingCommentRequest;
    private LinearLayout nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_le_meng_anchor_show);
        //加载dailog
        showDialog();
        // Must run before initRecycleViewData, because the first page request sends this phone
        // value.
        regiMobile = Pref_Utils.getString(this, "phone");
        // Views must exist before initRecycleViewData attaches the adapter to recycle.
        initView();
        initRecycleViewData();
        delectRecordingCommentRequest = new DelectRecordingCommentRequest();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("=======onDestroy", "onDestroy");

    }

    private void initRecycleViewData() {
        request = new LeMengPersonalAnchorRequest();
        // Requests page 1 with this activity as listener, so the result arrives in OnSucess or
        // OnError below.
        request.requestBestData(this, regiMobile, infoState, pageNum, String.valueOf(pageNo), this);

        recycleviewAdapter = new LeMengAnchorRecycleviewAdapter(this, 1);
        // The adapter reads this same list, so later clear, addAll and remove calls in this class
        // appear after a notify.
        recycleviewAdapter.setData(data);
        recycleviewAdapter.setOnDelectRecording(new LeMengAnchorRecycleviewAdapter.OnDelectRecording() {
            @Override
            public void OnDelectListern(final String key, final int position, List<LeMengAnchorBean.DataListBean> data) {
                //删除的dailog
                InitDelectDialog(key, position);
            }
        });
        recycle.setAdapter(recycleviewAdapter);
        recycleviewAdapter.setOnItemClickListern(new LeMengAnchorRecycleviewAdapter.OnItemClickListern() {
            @Override
            public void OnClickListern(final int position) {

                //将自己的key传到个人详情界面
                Intent intent = new Intent(LeMengAnchorShowActivity.this, AnchorPersonalActivity.class);

                // Looks up the tapped entry in this activity's list and passes its key as the
                // "key" extra.
                intent.putExtra("key",data.get(position).getKey());
                startActivity(intent);
                isPause = true;

            }
        });

    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycle = (RecyclerView) findViewById(R.id.lemenganchorshow_recycleview);
        layoutManager = new LinearLayoutManager(this);
        recycle.setLayoutManager(layoutManager);

        // The activity handles both gestures itself; each one sets the paging flags before
        // requesting.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        nodata = (LinearLayout) findViewById(R.id.nodata);
        //加载dailog
        showDialog();

    }
    /**
     * Asks for confirmation before deleting the recording identified by key; the cancel button
     * only closes the dialog.
     */
    public void InitDelectDialog(String key, final int position) {
        new AlertDialog.Builder(this).setTitle("删除").setMessage("是否删除你已经发布的录音......").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //加载dailog
                showDialog();
                delectRecordingCommentRequest.requestBestData(LeMengAnchorShowActivity.this, key, new RequestListern() {
                    @Override
                    public void OnSucess(String response) {
                        if (response != null) {
                            DelectRecording delectRecording = new Gson().fromJson(response, DelectRecording.class);
                            if (delectRecording.getStateCode().equals("200")) {
                                dissMissDialog();
                                // Removes the row at once for feedback; the autoRefresh below then
                                // reloads page 1 from the server and replaces the list.
                                data.remove(position);
                                recycleviewAdapter.notifyDataSetChanged();
                                //删除之后,在这里触发刷新
                                refreshLayout.autoRefresh();
                                Log.i("==========toast",""+delectRecording.getMsg());

                            }else if (delectRecording.getStateCode().equals("204")){
                                dissMissDialog();
                                Toast.makeText(LeMengAnchorShowActivity.this, ""+delectRecording.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void OnError(Exception error) {
                        dissMissDialog();
                        Toast.makeText(LeMengAnchorShowActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }).create().show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh starts again from page 1 and re-enables load-more, which an earlier short or
        // empty page may have turned off.
        isFresh = true;
        isLoadMore = false;
        pageNo = 1;
        refreshLayout.setEnableLoadmore(true);

        request.requestBestData(this, regiMobile, infoState, pageNum, String.valueOf(pageNo), this);

    }

    public void finish(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //进入页面就刷新请求加载数据
        refreshLayout.autoRefresh();

    }

    @Override
    public void OnSucess(String response) {
        if (response != null) {
            //获取数据后停止加载数据
            dissMissDialog();
            LeMengAnchorBean leMengAnchorBean = new Gson().fromJson(response, LeMengAnchorBean.class);
            dataList = leMengAnchorBean.getDataList();

            Log.i("=====状态1", "" + leMengAnchorBean.getStateCode());
            if (leMengAnchorBean.getStateCode().equals("200")) {
                // An empty page stops the load-more animation and disables further loading; the
                // branch still continues, so an empty refresh also clears the list.
                if (dataList.size() == 0) {
                    refreshLayout.finishLoadmore(2000);
                    isLoadMore = false;
                    refreshLayout.setEnableLoadmore(false);
                }
                // Example: 6 items are shown and a refresh returns 4; data is cleared and then
                // holds those 4, and the size check below disables load-more.
                if (isFresh) {
                    data.clear();
                    refreshLayout.finishRefresh(2000);
                }
                // With pageNum "6", a full page of 6 keeps load-more enabled, while 5 or fewer
                // marks the last page.
                if (dataList.size() < 6) {
                    refreshLayout.setEnableLoadmore(false);
                }

                if (isLoadMore) {
                    refreshLayout.finishLoadmore(2000);
                }
                // Restores the list in case an earlier "204" response replaced it with the empty
                // view.
                refreshLayout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                data.addAll(dataList);
                Log.i("========data", "" + data.size());
                recycleviewAdapter.notifyDataSetChanged();

            } else if (leMengAnchorBean.getStateCode().equals("204")) {
                // A "204" during load-more means no further pages, so loading is turned off; on
                // the first load or a refresh, the list is hidden and the empty view shown.
                if (isLoadMore) {
                    refreshLayout.setEnableLoadmore(false);
                    refreshLayout.finishLoadmore(2000);
                } else if (!isLoadMore) {
                    //没有数据时显示空页面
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
            // Undoes onLoadmore's increment so the next load-more asks for the same page again.
            pageNo--;
            refreshLayout.finishLoadmore(2000);
        }
        Toast.makeText(this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request; OnError rolls it back if the request fails.
        pageNo++;
        isLoadMore = true;
        isFresh = false;
        request.requestBestData(this, regiMobile, infoState, pageNum, String.valueOf(pageNo), this);
    }

}
