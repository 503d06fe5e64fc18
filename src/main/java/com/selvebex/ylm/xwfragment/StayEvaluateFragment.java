/*
 * Shows the user's orders for a second order-state filter as a paged list, with pull-to-refresh
 * and load-more. AllOrdersRequest fetches six rows per page, and this fragment receives the
 * results through RequestListern. The isFresh and isLoadMore flags tell OnSucess and OnError
 * whether to replace or append rows and which spinner to stop. onActivityCreated loads page 1, and
 * onResume reloads it through autoRefresh.
 */
package com.selvebex.ylm.xwfragment;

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
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.xwadapter.MyRegistrationRecycleviewAdapter3;
import com.selvebex.ylm.xwbean.AllOrdersBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.AllOrdersRequest;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StayEvaluateFragment extends Fragment implements OnRefreshListener,OnLoadmoreListener,RequestListern{


    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    private MyRegistrationRecycleviewAdapter3 adapter;
    /**
     * The adapter's backing rows: cleared on refresh, extended on each page, then the adapter is
     * notified.
     */
    private ArrayList<AllOrdersBean.DataListBean> data=new ArrayList<AllOrdersBean.DataListBean>();
    private List<AllOrdersBean.DataListBean> dataList;
    private LinearLayout nodata;
    private AllOrdersRequest request;
    private String regiMobile;
    private SmartRefreshLayout refresh_layout;
    /**
     * One-based page number: reset by onRefresh, raised by onLoadmore, and lowered by OnError when
     * a load-more fails.
     */
    private int pageNo=1;
    private boolean isLoadMore=false;
    private boolean isFresh=false;
    /**
     * Order-state filter sent with each request.
     */
    private String orderState="00H";
    private String pageNum="6";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_all_orders,container,false);
        initView(view);
        // Set before onActivityCreated builds the first request, which sends this stored phone
        // value.
        regiMobile = Pref_Utils.getString(getActivity(),"phone");
        return view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecycleData();
    }

    private void initView(View view) {
        refresh_layout = view.findViewById(R.id.refreshLayout);
        recycle = view.findViewById(R.id.MyRegistration_recycle);
        layoutManager=new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(layoutManager);
        nodata = view.findViewById(R.id.nodata);

        adapter = new MyRegistrationRecycleviewAdapter3(getActivity());
        // Configures the adapter with flag value 1 before any data is bound.
        adapter.setFlags(1);
        adapter.setData(data);
        recycle.setAdapter(adapter);

        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadmoreListener(this);
    }

    private void initRecycleData() {
        // The request is kept for onRefresh and onLoadmore, so those gestures depend on
        // onActivityCreated having run.
        request = new AllOrdersRequest();
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isFresh=true;
        isLoadMore=false;
        pageNo=1;
        // Re-enables load-more that an earlier short or empty page had disabled.
        refresh_layout.setEnableLoadmore(true);
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before sending. A failure undoes it in OnError so the same page is requested
        // again.
        pageNo++;
        isLoadMore=true;
        isFresh=false;
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void OnSucess(String string) {
        if(string!=null){
            AllOrdersBean activitysBean = new Gson().fromJson(string,AllOrdersBean.class);
            Log.i("=====状态1",""+activitysBean.getStateCode());
            dataList = activitysBean.getDataList();
            if(activitysBean.getStateCode().equals("200")){
                // An empty "200" page stops the load-more spinner and turns paging off.
                if(dataList.size()==0){
                    refresh_layout.finishLoadmore(2000);
                    isLoadMore=false;
                    refresh_layout.setEnableLoadmore(false);
                }
                // A refresh replaces every earlier row with the new page 1.
                if(isFresh){
                    data.clear();
                    refresh_layout.finishRefresh(2000);
                }
                // Fewer than 6 rows marks the last page. For example, 3 rows disable load-more,
                // while exactly 6 leave it on.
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
                // A "204" reply ends paging after a load-more. After a refresh, it swaps the list
                // for the nodata view.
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
        // Stops the spinner that matches the failed gesture and restores pageNo after a failed
        // load-more.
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


    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 through onRefresh each time the fragment becomes visible again.
        refresh_layout.autoRefresh();
    }
}
