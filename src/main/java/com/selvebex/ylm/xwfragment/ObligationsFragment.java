/*
 * Shows the user's orders for one order-state filter as a paged list with pull-to-refresh and
 * load-more. AllOrdersRequest fetches each page and reports back to this fragment's OnSucess or
 * OnError. The isFresh and isLoadMore flags tell the callbacks which gesture to finish and whether
 * to replace or append rows. Cancelling an order through the adapter, a payment-success broadcast,
 * and onResume all call autoRefresh, which runs onRefresh and reloads page 1. The list needs
 * initView to set up the views and onActivityCreated to create the request before any refresh or
 * load-more.
 */
package com.selvebex.ylm.xwfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.wxapi.WXPayEntryActivity;
import com.selvebex.ylm.xwadapter.MyRegistrationRecycleviewAdapter2;
import com.selvebex.ylm.xwbean.AllOrdersBean;
import com.selvebex.ylm.xwbean.CancleOrderBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.AllOrdersRequest;
import com.selvebex.ylm.xwrequest.CancleOrderRequest;
import com.selvebex.ylm.xwutils.AlipayUtils;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ObligationsFragment extends Fragment implements OnRefreshListener,OnLoadmoreListener,RequestListern{

    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    private MyRegistrationRecycleviewAdapter2 adapter;
    /**
     * Rows shown by the list, handed to the adapter in initView; OnSucess clears it on refresh,
     * appends each page, then calls notifyDataSetChanged.
     */
    private ArrayList<AllOrdersBean.DataListBean> data=new ArrayList<AllOrdersBean.DataListBean>();
    private List<AllOrdersBean.DataListBean> dataList;
    private LinearLayout nodata;
    private AllOrdersRequest request;
    private String regiMobile;
    private SmartRefreshLayout refresh_layout;
    /**
     * One-based page index sent as a string: reset to 1 by onRefresh, raised by onLoadmore, and
     * lowered again by OnError when a load-more fails, so a retry asks for the same page (after
     * pages 1 and 2, a failed load of page 3 leaves it at 2).
     */
    private int pageNo=1;
    /**
     * These two flags record which gesture the pending response answers; onRefresh and onLoadmore
     * set them, and both callbacks read them.
     */
    private boolean isLoadMore=false;
    private boolean isFresh=false;
    private CancleOrderRequest cancleOrderRequest;
    /**
     * Order-state filter sent with every list request.
     */
    private String orderState="00A";
    /**
     * Page size sent as a string; OnSucess's short-page check uses the same number 6.
     */
    private String pageNum="6";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_all_orders,container,false);
        initView(view);

        // Read after initView but before onActivityCreated, so the first request already has the
        // stored phone value to send.
        regiMobile = Pref_Utils.getString(getActivity(),"phone");
        return view;
    }

    private void initView(View view) {
        refresh_layout = view.findViewById(R.id.refreshLayout);
        recycle = view.findViewById(R.id.MyRegistration_recycle);
        layoutManager=new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(layoutManager);
        nodata = view.findViewById(R.id.nodata);

        adapter = new MyRegistrationRecycleviewAdapter2(getActivity());
        adapter.setData(data);
        recycle.setAdapter(adapter);

        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadmoreListener(this);

        // Either broadcast reloads the list through autoRefresh. Both receivers are registered on
        // the host activity and unregistered in onDestroy.
        IntentFilter mFilter = new IntentFilter(AlipayUtils.ACTION_ALIPAY_SUCESS);
        getActivity().registerReceiver(broadcastReceiver, mFilter);

        IntentFilter mFilter2 = new IntentFilter(WXPayEntryActivity.action);
        getActivity().registerReceiver(broadcastReceiver2,mFilter2);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads page 1 once the activity exists, using regiMobile set in onCreateView.
        initRecycleData();
        cancleOrderRequest = new CancleOrderRequest();
        adapter.setOnCancleOrderListern(new MyRegistrationRecycleviewAdapter2.OnCancleOrderListern() {
            @Override
            public void onCancleOrderListern(String key, TextView cancle) {
                // A null key sends nothing. Otherwise the key is passed to the cancel request.
                if(key!=null){
                    cancleOrderRequest.requestBestData(getActivity(), key, new RequestListern() {
                        @Override
                        public void OnSucess(String string) {
                            if(string!=null){
                                CancleOrderBean  orderBean = new Gson().fromJson(string,CancleOrderBean.class);
                                // Only a "200" reply shows the server message and reloads page 1
                                // so the order's new state appears; any other code is dropped
                                // without feedback.
                                if(orderBean.getStateCode().equals("200")){
                                    String msg = orderBean.getMsg();
                                    Toast.makeText(getActivity(),""+orderBean.getMsg(),Toast.LENGTH_SHORT).show();
                                    refresh_layout.autoRefresh();
                                }
                            }
                        }

                        @Override
                        public void OnError(Exception error) {
                            // The reply can arrive after the fragment has left its activity, so
                            // the toast is skipped when getActivity() is null.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),"亲,请检查你的网络......",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    private void initRecycleData() {

        request = new AllOrdersRequest();
        // The request object is kept in a field because onRefresh and onLoadmore reuse it. This is
        // why neither gesture may run before onActivityCreated.
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isFresh=true;
        isLoadMore=false;
        // Going back to page 1 also turns load-more back on, because an earlier short or empty
        // page may have turned it off.
        pageNo=1;
        refresh_layout.setEnableLoadmore(true);
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number is raised before the request goes out. OnError lowers it again if the
        // load fails.
        pageNo++;
        isLoadMore=true;
        isFresh=false;
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void OnSucess(String string) {
        if(string!=null){

            // The reply is parsed into a state code and a page of rows. "200" carries a page and
            // "204" means no rows.
            AllOrdersBean activitysBean = new Gson().fromJson(string,AllOrdersBean.class);
            Log.i("=====状态1",""+activitysBean.getStateCode());
            dataList = activitysBean.getDataList();
            if(activitysBean.getStateCode().equals("200")){
                // An empty page on "200" ends paging: the load-more spinner stops and the gesture
                // is disabled.
                if(dataList.size()==0){
                    refresh_layout.finishLoadmore(2000);
                    isLoadMore=false;
                    refresh_layout.setEnableLoadmore(false);
                }
                // A refresh drops every earlier page before the new page 1 is appended, so rows
                // are not duplicated.
                if(isFresh){
                    data.clear();
                    refresh_layout.finishRefresh(2000);
                }
                // A page shorter than the page size is taken as the last one. For example, 4 rows
                // turn load-more off, while 6 rows leave it on, so the next page may come back
                // empty or as "204".
                if(dataList.size()<6){
                    refresh_layout.setEnableLoadmore(false);
                }
                if(isLoadMore){
                    refresh_layout.finishLoadmore(2000);
                }
                refresh_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);

                //如果有数据，展示数据刑事数据列表
                data.addAll(dataList);
                Log.i("========data",""+data.size());
                adapter.notifyDataSetChanged();
            }else if(activitysBean.getStateCode().equals("204")){
                // On "204" during a load-more, paging simply ends and the rows already shown stay.
                // On a refresh, the list is hidden and the nodata view is shown.
                if(isLoadMore){
                    refresh_layout.setEnableLoadmore(false);
                    refresh_layout.finishLoadmore(2000);
                    Log.i("=====状态2",""+activitysBean.getStateCode());
                }else if(!isLoadMore){
                    refresh_layout.finishRefresh(2000);
                    refresh_layout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    Log.i("=====状态3",""+activitysBean.getStateCode());
                }
            }

        }
    }

    @Override
    public void OnError(Exception error) {
        // Stops whichever spinner the failed request started and rolls back the page raised by
        // onLoadmore.
        if(isFresh){
            refresh_layout.finishRefresh(2000);
        }
        if(isLoadMore){
            pageNo--;
            refresh_layout.finishLoadmore(2000);
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(),"亲,请检查你的网络......",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The two receivers do the same thing, each for its own broadcast action registered in
     * initView.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh_layout.autoRefresh();
        }
    };

    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh_layout.autoRefresh();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receivers initView registered on the same activity.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver2);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1 through onRefresh.
        refresh_layout.autoRefresh();
    }
}
