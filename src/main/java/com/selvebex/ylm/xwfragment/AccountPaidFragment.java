/*
 * Shows a paged list of orders with state "00B" for the phone number saved in preferences, with
 * pull-to-refresh and load-more. A refresh goes back to page 1 and clears the list when its result
 * arrives, while load-more moves to the next page and appends. OnSucess parses the JSON: "200"
 * adds rows and sets whether more pages may exist, and "204" either ends load-more or swaps in the
 * empty view. Because onResume calls autoRefresh, the list reloads each time the fragment comes
 * back to the foreground.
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
import com.selvebex.ylm.xwadapter.MyRegistrationRecycleviewAdapter4;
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

public class AccountPaidFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener,RequestListern {

    private SmartRefreshLayout refresh_layout;
    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    /**
     * Shared with the adapter by reference through setData, so it is changed in place and followed
     * by notifyDataSetChanged.
     */
    private ArrayList<AllOrdersBean.DataListBean> data = new ArrayList<>();
    private MyRegistrationRecycleviewAdapter4 adapter;
    /**
     * The page number starts at 1 and is sent as a string.
     */
    private int pageNo =1;
    /**
     * These two flags record which kind of request is in flight, and the success and error
     * handlers branch on them.
     */
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    private String regiMobile;
    private String orderState = "00B";
    /**
     * Page size, sent as a string; the "< 6" check in OnSucess must change along with it.
     */
    private String pageNum ="6";
    private AllOrdersRequest request;
    private List<AllOrdersBean.DataListBean> dataList;
    private LinearLayout nodata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_all_orders, container, false);
        initView(root);
        // Read before any request goes out, because onActivityCreated runs after onCreateView.
        regiMobile = Pref_Utils.getString(getActivity(), "phone");
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates the request object that onRefresh and onLoadmore reuse. This first call has both
        // flags false, so its rows are appended without clearing the list.
        initRecycleData();
    }

    private void initView(View root) {
        refresh_layout = root.findViewById(R.id.refreshLayout);
        recycle = root.findViewById(R.id.MyRegistration_recycle);
        layoutManager = new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(layoutManager);
        nodata = root.findViewById(R.id.nodata);
        adapter = new MyRegistrationRecycleviewAdapter4(getActivity());
        adapter.setData(data);
        recycle.setAdapter(adapter);

        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadmoreListener(this);

    }

    private void initRecycleData() {
        request = new AllOrdersRequest();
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
        // The page is raised before the request; OnError lowers it again if the request fails.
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
                // An empty page with "200" stops the load-more animation and turns load-more off.
                if(dataList.size()==0){
                    refresh_layout.finishLoadmore(2000);

                    isLoadMore = false;
                    refresh_layout.setEnableLoadmore(false);
                }

                // The list is cleared only for a refresh, so page 1 replaces the old rows instead
                // of adding to them.
                if(isFresh) {
                    data.clear();
                    refresh_layout.finishRefresh(2000);
                }

                // A short page is treated as the last one, e.g. 4 rows gives 4 < 6, so load-more
                // is turned off.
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
            // Undoing the increment makes the next load-more ask for the same page again, e.g. a
            // failed page 3 leaves pageNo at 2 and the retry requests 3.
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
        // autoRefresh shows the refresh animation and calls onRefresh through the listener
        // registered in initView.
        refresh_layout.autoRefresh();
    }
}
