/*
 * Shows the user's orders with the same refresh and load-more paging as the paid-orders screen,
 * but passes an empty state filter. It also handles cancel, delete and item-click callbacks from
 * the adapter. A successful cancel reloads from page 1, while a successful delete removes the row
 * locally. Two broadcast receivers, one for Alipay success and one for the WeChat pay action, each
 * start a refresh. They are registered on the host activity in initView and unregistered in
 * onDestroy.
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
import com.selvebex.ylm.xwactivity.OrderDetailsActivity;
import com.selvebex.ylm.xwadapter.MyRegistrationRecycleviewAdapter;
import com.selvebex.ylm.xwbean.AllOrdersBean;
import com.selvebex.ylm.xwbean.CancleOrderBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.AllOrdersRequest;
import com.selvebex.ylm.xwrequest.CancleOrderRequest;
import com.selvebex.ylm.xwrequest.DelectOrderRequest;
import com.selvebex.ylm.xwutils.AlipayUtils;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AllOrdersFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener,RequestListern,MyRegistrationRecycleviewAdapter.OnCancleOrderListern,MyRegistrationRecycleviewAdapter.OnDelectOrderListern,MyRegistrationRecycleviewAdapter.OnItemClickListern {

    private SmartRefreshLayout refresh_layout;
    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    private ArrayList<AllOrdersBean.DataListBean> data = new ArrayList<>();
    private MyRegistrationRecycleviewAdapter adapter;
    private int pageNo =1;
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    private String regiMobile;
    private String orderState = "";
    private String pageNum ="6";
    private AllOrdersRequest request;
    private List<AllOrdersBean.DataListBean> dataList;
    private LinearLayout nodata;
    /**
     * Created in onActivityCreated; the cancel and delete handlers use them, so those callbacks
     * depend on that having run.
     */
    private CancleOrderRequest cancleOrderRequest;
    private DelectOrderRequest delectOrderRequest;
    /**
     * The adapter gets this value, false, when it is constructed in initView, so setting it true
     * later in OnClickListern changes only this field.
     */
    private boolean isResumeFresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_all_orders, container, false);
        // The phone number is read before initView and before onActivityCreated sends the first
        // request.
        regiMobile = Pref_Utils.getString(getActivity(), "phone");
        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecycleData();
       cancleOrderRequest = new CancleOrderRequest();
       delectOrderRequest =new DelectOrderRequest();

    }

    @Override
    public void onResume() {
        super.onResume();

     // Runs on every resume, including the return from the order details screen, so changes made
     // there show up.
     refresh_layout.autoRefresh();

    }

    private void initView(View root) {
        refresh_layout = root.findViewById(R.id.refreshLayout);
        recycle = root.findViewById(R.id.MyRegistration_recycle);
        layoutManager = new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(layoutManager);
        nodata = root.findViewById(R.id.nodata);
        adapter = new MyRegistrationRecycleviewAdapter(getActivity(),isResumeFresh);
        adapter.setOnItemClickListern(this);
        adapter.setOnDelectOrderListern(this);
        adapter.setData(data);
        recycle.setAdapter(adapter);
        adapter.setOnCancleOrderListern(this);


        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadmoreListener(this);

        // The receiver fields are set by field initializers during construction, so they already
        // exist when they are registered here; onDestroy unregisters both.
        IntentFilter filter = new IntentFilter(AlipayUtils.ACTION_ALIPAY_SUCESS);
        getActivity().registerReceiver(  broadcastReceiver  ,filter);

        IntentFilter filter2 = new IntentFilter(WXPayEntryActivity.action);
        getActivity().registerReceiver(  broadcastReceiver2  ,filter2);



    }
    /**
     * Any broadcast with the WeChat pay action just reloads the list from page 1; the intent's
     * contents are not read.
     */
    BroadcastReceiver broadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh_layout.autoRefresh();
        }
    };
    /**
     * The Alipay success broadcast likewise only starts a refresh.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh_layout.autoRefresh();
        }
    };

    private void initRecycleData() {
        request = new AllOrdersRequest();
        // First fetch with both flags false, so its rows are appended without clearing the list.
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isFresh = true;
        isLoadMore =false;
        pageNo=1;
        refresh_layout.setEnableLoadmore(true);
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request, and OnError rolls it back if the request fails.
        pageNo++;
        isLoadMore = true;
        isFresh = false;
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void OnSucess(String string) {
        if(string!=null){
            AllOrdersBean activitysBean = new Gson().fromJson(string,AllOrdersBean.class);
            Log.i("=====状态1",activitysBean.getStateCode()+"");
            dataList = activitysBean.getDataList();
            if(activitysBean.getStateCode().equals("200")){
                // An empty "200" page stops the load-more animation and turns load-more off.
                if(dataList.size()==0){
                    refresh_layout.finishLoadmore(2000);

                    isLoadMore = false;
                    refresh_layout.setEnableLoadmore(false);
                }

                // Only a refresh clears the list, so page 1 replaces the old rows rather than
                // being added to them.
                if(isFresh) {
                    data.clear();
                    refresh_layout.finishRefresh(2000);
                }

                // Fewer rows than the page size of 6 means there is no next page, e.g. 5 rows
                // turns load-more off.
                if(dataList.size()<6){
                    refresh_layout.setEnableLoadmore(false);
                }

                if(isLoadMore){
                    refresh_layout.finishLoadmore(2000);
                }
                refresh_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                data.addAll(dataList);
                Log.i("========data",""+data.size());
                adapter.notifyDataSetChanged();
                
            }else if(activitysBean.getStateCode().equals("204")){
                // "204" during load-more ends paging; on a refresh or the first load it means
                // there are no orders, so the empty view is shown instead.
                if(isLoadMore) {
                    refresh_layout.setEnableLoadmore(false);
                    refresh_layout.finishLoadmore(2000);
                    Log.i("=====状态2",activitysBean.getStateCode()+"");
                }else if(!isLoadMore){
                    refresh_layout.finishRefresh(2000);
                    refresh_layout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    Log.i("=====状态3",activitysBean.getStateCode()+"");
                }
            }

        }

    }

    @Override
    public void OnError(Exception error) {
        if(isFresh){
            refresh_layout.finishRefresh(2000);
        }
        if(isLoadMore){
            // Rolling back lets the next load-more ask for the same page again.
            pageNo--;
            refresh_layout.finishLoadmore(2000);
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(),"亲,请检查你的网络......",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancleOrderListern(final String key, TextView cancle, int position) {

        // A null key sends no request and gives no feedback.
        if(key!=null ){

            cancleOrderRequest.requestBestData(getActivity(), key, new RequestListern() {
                @Override
                public void OnSucess(String string) {
                    if(string!=null){

                        CancleOrderBean orderBean = new Gson().fromJson(string, CancleOrderBean.class);
                        // Only "200" acts: it shows the server message and reloads from page 1 so
                        // the cancelled order shows its new state. Other codes do nothing.
                        if(orderBean.getStateCode().equals("200")){

                            orderBean.getMsg();
                            Toast.makeText(getActivity(),""+orderBean.getMsg(),Toast.LENGTH_SHORT).show();
                            refresh_layout.autoRefresh();
                        }

                    }
                }

                @Override
                public void OnError(Exception error) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"亲,请检查你的网络......",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }



    }

    @Override
    public void OnDelectOrderListern(String key, TextView cancle, final int position) {

        if(key!=null){

            delectOrderRequest.requestBestData(getActivity(), key, new RequestListern() {
                @Override
                public void OnSucess(String string) {
                    if(string!=null){

                        CancleOrderBean orderBean = new Gson().fromJson(string, CancleOrderBean.class);
                        // A successful delete reuses the cancel response shape and removes the row
                        // at the adapter-reported position instead of fetching the list again.
                        if(orderBean.getStateCode().equals("200")){

                            String msg = orderBean.getMsg();
                            Log.i("==========msg",""+msg);
                            data.remove(position);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }

                @Override
                public void OnError(Exception error) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"亲,请检查你的网络......",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registerReceiver calls in initView; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadcastReceiver2);
    }

    /**
     * Opens the details screen for the tapped order's key; the refresh in onResume reloads the
     * list on return.
     */
    @Override
    public void OnClickListern(String key) {
        Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
        intent.putExtra("key",key);
        isResumeFresh =true;
        startActivity(intent);
    }
}
