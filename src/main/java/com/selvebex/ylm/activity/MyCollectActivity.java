/*
 * Lists the current user's collected items page by page from the server, using the phone number
 * stored in preferences, and lets the user remove them with a swipe. The shared `data` list is
 * handed to MyCollectAdapter once, and later changes are shown through notify calls.
 * Pull-to-refresh and load-more only set `pager`, `isFresh` and `isLoadMore` and then call
 * setPage. The single response callback reads those flags to decide whether to clear the list,
 * which animation to finish and whether load-more stays enabled. A loading dialog is shown in
 * onCreate and is dismissed by whichever callback arrives first.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.BaseAdapter;
import com.selvebex.ylm.adapter.MyCollectAdapter;
import com.selvebex.ylm.bean.CollectResponseJson;
import com.selvebex.ylm.bean.MyCollectinfo;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的收藏Activity
 */

public class MyCollectActivity extends BaseActivity {
    private RecyclerView mRcyCollect;
    private MyCollectAdapter adapter;
    private RelativeLayout mCollectBack;
    private SmartRefreshLayout mSmartRefreshLayout;
    private BaseAdapter mAdapter;
    private List<String> mProductId;
    private List imgUrl;
    private LinearLayout nodata;
    private String phone;
    /**
     * This is the 1-based page number sent as pageNo. Load-more raises it before the request is
     * sent, and a failed load-more lowers it again.
     */
    private int pager = 1;
    /**
     * Both flags are false for the first load from onCreate, so that response neither clears the
     * list nor finishes any animation.
     */
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    /**
     * The adapter is given this same list in setView, so items are appended and removed here and
     * then announced with a notify call.
     */
    private ArrayList<MyCollectinfo> data = new ArrayList<>();
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true);
        dialog = loadBuilder.create();
        dialog.show();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager mTinManager = new SystemBarTintManager(this);
        // 激活状态栏设置
        mTinManager.setStatusBarTintEnabled(true);
// 激活导航栏设置
        mTinManager.setNavigationBarTintEnabled(true);
// 设置颜色
        mTinManager.setStatusBarTintResource(R.color.child_age_backgroud_color);

        // The default is an empty string when no phone is stored. The value is read once, and both
        // the list request and the delete request use it.
        phone = Pref_Utils.getString(this, "phone", "");

        // setView has to come first, because setPage and setDeleteCollect both use the adapter
        // that it creates.
        setView();
        setPage();
        setDeleteCollect();
    }


    private void setView() {
        nodata = (LinearLayout) findViewById(R.id.nodata);
        mRcyCollect = (RecyclerView) findViewById(R.id.rcy_collect);
        adapter = new MyCollectAdapter(this);
        adapter.setData(data);
        mRcyCollect.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRcyCollect.setAdapter(adapter);
        mCollectBack = (RelativeLayout) findViewById(R.id.collect_back);
        mCollectBack.setOnClickListener(collectListener);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mycollect_refreshLayout);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again from page 1 and switches load-more back on, in case a short
                // or empty page had turned it off earlier.
                isFresh = true;
                isLoadMore = false;
                pager = 1;
                mSmartRefreshLayout.setEnableLoadmore(true);// 是否启用上拉加载功能
                setPage();
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number goes up before the request is made. If the request fails,
                // onError lowers it so that the same page is asked for next time.
                pager++;
                isLoadMore = true;
                isFresh = false;
                setPage();
            }
        });


    }

    // 获取网络数据
    private void setPage() {
        String url = "https://www.ylm-server.example:8881/ylm-client/appuser/a-user-colle-record!listColleRecord.do?pageNo=" + pager;
        OkHttpUtils.get()
                .url(url)
                .addParams("regiMobile", phone)
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                if (isFresh) {
                    mSmartRefreshLayout.finishRefresh(2000);
                }
                if (isLoadMore) {
                    // This undoes the increment from onLoadmore so that a retry asks for the page
                    // that failed.
                    pager--;
                    mSmartRefreshLayout.finishLoadmore(2000);
                }
                Toast.makeText(MyCollectActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                // The list is read from the response before the state code is checked.
                CollectResponseJson responseJson = GsonUtil.gsonToBean(response, CollectResponseJson.class);
                List<MyCollectinfo> myCollectinfo = responseJson.getDataList();
                if (responseJson.getStateCode().equals("200")) {
                    // An empty page means nothing more is left, so the load-more animation ends
                    // and the gesture is turned off.
                    if (myCollectinfo.size() == 0) {
                        mSmartRefreshLayout.finishLoadmore(2000);
                        isLoadMore = false;
                        mSmartRefreshLayout.setEnableLoadmore(false);
                    }

                    if (isFresh) {
                        // The list is cleared only on a refresh, so the new page 1 replaces the
                        // old items and is not added after them.
                        data.clear();
                        mSmartRefreshLayout.finishRefresh(2000);
                    }

                    // A page with fewer than six items counts as the last one. For example, four
                    // items turns load-more off, while six leaves it on for the next page.
                    if (myCollectinfo.size() < 6) {
                        mSmartRefreshLayout.setEnableLoadmore(false);
                    }

                    if (isLoadMore) {
                        mSmartRefreshLayout.finishLoadmore(2000);
                    }
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);

                    data.addAll(myCollectinfo);
                    adapter.notifyDataSetChanged();
                } else {
                    // On a non-200 code during load-more, the gesture stays enabled so the user
                    // can try again. On any other request, the list is hidden and the empty view
                    // is shown.
                    if (isLoadMore) {
                        mSmartRefreshLayout.setEnableLoadmore(true);
                        mSmartRefreshLayout.finishLoadmore(2000);
                    } else if (!isLoadMore) {
                        mSmartRefreshLayout.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void setDeleteCollect() {
        adapter.setOnDelListener(new MyCollectAdapter.onSwipeListener() {
            @Override
            public void onDel(final int pos) {
                // Positions outside the list are ignored and no request is sent.
                if (pos >= 0 && pos < data.size()) {
                    // The item itself is kept rather than its position, because the list may
                    // change while the delete request is still pending.
                    final MyCollectinfo collect = data.get(pos);
                    String url = "https://www.ylm-server.example:8881/ylm-client/appuser/a-user-colle-record!deleteUserColle.do?regiMobile=" + phone
                            + "&productId=" + data.get(pos).getProductId()
                            + "&collectType=" + data.get(pos).getCollectType();
                    OkHttpUtils.get()
                            .url(url)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(MyCollectActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    CollectResponseJson responseJson = GsonUtil.gsonToBean(response, CollectResponseJson.class);
                                    String code = responseJson.getStateCode();
                                    if (code.equals("200")) {
                                        // The item is found again by indexOf because a refresh or
                                        // another removal may have moved it. If it is no longer in
                                        // the list (-1), nothing is removed.
                                        int at = data.indexOf(collect);
                                        if (at >= 0) {
                                            data.remove(at);
                                            adapter.notifyItemRemoved(at);
                                        }
                                    } else if (code.equals("204")) {
                                        DialogUtils.showPrompt(MyCollectActivity.this, responseJson.getMsg());
                                    } else if (code.equals("400")) {
                                        DialogUtils.showPrompt(MyCollectActivity.this, responseJson.getMsg());
                                    } else if (code.equals("500")) {
                                        DialogUtils.showPrompt(MyCollectActivity.this, responseJson.getMsg());
                                    }
                                }
                            });
                }
            }
        });
    }

    private View.OnClickListener collectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.collect_back:
                    // Back only finishes this screen, and no result is returned.
                    finish();
                    break;
            }
        }
    };
}
