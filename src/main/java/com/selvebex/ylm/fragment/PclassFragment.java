/*
 * Shows a paged list of class entries in a RecyclerView inside a pull-to-refresh layout, fetching
 * each page with a GET request that carries the pager field. onCreateView shows a loading dialog,
 * wires the list and the gesture listeners in setView, and requests the first page; pull-down
 * reloads page 1 and swipe-up asks for the next page. Both gestures set isFresh and isLoadMore
 * before calling setData, and the shared callback reads those flags to clear or append items, undo
 * a failed page step and switch load-more on or off. The adapter is given the same list the
 * callback fills, and notifyDataSetChanged redraws it.
 */
package com.selvebex.ylm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.PclassRcyAdapter;
import com.selvebex.ylm.bean.PclassFragmentResponseJson;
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

/**
 * 班级的fragment
 */
public class PclassFragment extends ViewPagerFragment {
    private RecyclerView mRcyPclass;
    private LinearLayout nodata;//暂无数据
    private View view;
    /**
     * List passed to the adapter in setView; the callback clears and appends to this same object
     * and then calls notifyDataSetChanged.
     */
    private ArrayList<PclassFragmentResponseJson.PclassFragmentInfo> data = new ArrayList<>();
    /**
     * Page number sent with each request: 1 at start and after a refresh, raised before a
     * load-more request and lowered again if that request fails.
     */
    private int pager = 1;//分页
    private PclassRcyAdapter adapter;
    private Dialog dialog;
    private boolean isLoadMore = false;//是否加载
    private boolean isFresh = false;//是否刷新
    public SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Follows the visibility hint; onResume reads it to decide whether to hook the adapter's
     * refresh callback.
     */
    private Boolean isVisible = false;
    /**
     * Copies the hint into isVisible: true when the fragment becomes the visible page, false
     * otherwise.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()){
            isVisible = true;
        }else {
            if (isVisible){
                isVisible = false;
            }

        }
    }
    /**
     * The loading dialog is created and shown before setData, because both request callbacks
     * dismiss it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_fragment_pclass, container, false);
        if (isVisible=true){

            //加载进度
            LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(getActivity())
                    .setMessage("加载中...")
                    .setCancelable(true);
            dialog = loadBuilder.create();
            dialog.show();
            // Views and listeners are wired before the request starts, so the callback finds
            // nodata, adapter and the refresh layout already assigned.
            setView();//设置view
            setData();
        }
        return view;
    }



    //给view设置数据
    private void setView() {
        nodata = (LinearLayout) view.findViewById(R.id.counselor_nodata);
        //班级列表
        mRcyPclass = (RecyclerView) view.findViewById(R.id.rcy_pclass);
        //recyclerview冲突问题
        mRcyPclass.setNestedScrollingEnabled(false);
        adapter = new PclassRcyAdapter(getActivity());
        // The adapter gets the same data list that the callback later fills.
        adapter.setData(data);
        mRcyPclass.setAdapter(adapter);
        //设置线性布局
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRcyPclass.setLayoutManager(manager);

        // Pull-down and swipe-up both end in setData; only pager and the two flags differ between
        // them.
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.pclass_refreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The flags must be set before setData, because the callback reads them when the
                // reply arrives. Load-more is switched back on because an earlier empty or short
                // page may have turned it off.
                isFresh= true;
                isLoadMore = false;
                pager =1;
                mSmartRefreshLayout.setEnableLoadmore(true);
                setData();
            }
        });


        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request, and onError steps it back, so a retry asks
                // for the same page: page 2 becomes 3, the call fails, and pager returns to 2.
                pager++;
                isLoadMore = true;
                isFresh = false;
                setData();
            }
        });
    }


    /**
     * Each resume while visible registers an adapter callback; when it reports true, autoRefresh
     * starts the pull-down refresh, which runs the onRefresh listener above and reloads from page
     * 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible){
            adapter.setIsRefresh(new PclassRcyAdapter.isRefresh() {
                @Override
                public void onRefresh(Boolean isRefresh) {
                    if (isRefresh){
                        mSmartRefreshLayout.autoRefresh();
                    }
                }
            });
        }
    }

    //添加数据源
    private void setData() {
        // This string is only logged; the request below builds the same URL again from pager. The
        // reply arrives later in the callback, which reads isFresh and isLoadMore as they stand at
        // that moment.
        String url = "https://www.ylm-server.example:8881/ylm-client/bs/bs-product!listBsProduct.do?productType=500001&pageNo="
                +pager;
        Log.i("=========地址",""+url);
        OkHttpUtils
                .get()
                .url("https://www.ylm-server.example:8881/ylm-client/bs/bs-product!listBsProduct.do?productType=500001&pageNo="
                        +pager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the dialog is closed, whichever gesture is pending is
                        // finished, and a failed load-more undoes its page step.
                        dialog.dismiss();
                        if (isFresh) {
                            // finishRefresh and finishLoadmore take a delay in milliseconds, so
                            // the header or footer closes 2000 ms later.
                            mSmartRefreshLayout.finishRefresh(2000);
                        }
                        if (isLoadMore) {
                            pager--;
                            mSmartRefreshLayout.finishLoadmore(2000);
                        }
                        // The callback can arrive after the fragment has lost its activity;
                        // getActivity is then null and the toast is skipped.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        //Gson解析Json信息
                        PclassFragmentResponseJson responseJson = GsonUtil.gsonToBean(response, PclassFragmentResponseJson.class);
                        //获取数据
                        List<PclassFragmentResponseJson.PclassFragmentInfo> infos = responseJson.getDataList();

                        // A state code of "200" takes the list path; any other code either
                        // finishes a pending load-more or, on a first load or refresh, hides the
                        // list and shows the no-data view.
                        if (responseJson.getStateCode().equals("200")) {

                            // An empty page ends paging: load-more is disabled and the footer
                            // closed here, and isLoadMore is cleared so the footer is not finished
                            // a second time below.
                            if ((infos.size() ==0)) {
                                isLoadMore = false;
                                mSmartRefreshLayout.setEnableLoadmore(false);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }

                            // On refresh the old items are dropped before the new page is
                            // appended, so afterwards the list holds page 1 only.
                            if (isFresh) {
                                data.clear();
                                //完成刷新
                                mSmartRefreshLayout.finishRefresh(2000);
                            }
                            // Fewer than 6 items also disables load-more: a page of 4 is appended,
                            // and swipe-up stops fetching until a refresh turns it back on.
                            if ((infos.size() <6)) {
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                            if (isLoadMore){
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }
                            //当数据不为空时
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            // Items are appended in arrival order, so a load-more places page n
                            // after pages 1 to n-1.
                            data.addAll(infos);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 reply during load-more keeps the items already shown and
                            // re-enables the footer for another try.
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
}
