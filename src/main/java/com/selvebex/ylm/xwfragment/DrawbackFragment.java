/*
 * Shows the user's refund orders, fetched by the phone number stored in preferences, six per page.
 * Pull-to-refresh restarts at page 1 and replaces the rows, while load-more fetches the next page
 * and appends it to one list shared with the adapter. Both gestures set the isFresh and isLoadMore
 * flags that OnSucess and OnError read to choose which animation to finish and whether to clear
 * rows. onResume triggers a refresh, so the list reloads from page 1 each time the fragment comes
 * back to the foreground.
 */
package com.selvebex.ylm.xwfragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.selvebex.ylm.xwactivity.DrawBackFlowActivity;
import com.selvebex.ylm.xwadapter.MyRegistrationDrawBackAdapter;
import com.selvebex.ylm.xwadapter.MyRegistrationRecycleviewAdapter5;
import com.selvebex.ylm.xwbean.OrderDrawBackBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.OrdersDrawbackRequest;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款
 */

public class DrawbackFragment extends Fragment implements OnRefreshListener, MyRegistrationDrawBackAdapter.OnItemClickListern,OnLoadmoreListener,RequestListern {
    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    private MyRegistrationRecycleviewAdapter5 adapter;
    /**
     * Shared with the adapter in initView; it is cleared on refresh and appended to on every
     * successful page.
     */
    private ArrayList<OrderDrawBackBean.DataListBean> data = new ArrayList<>();
    private SmartRefreshLayout refresh_layout;
    private int pageNo = 1;
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    private String orderState = "";
    private String pageNum = "6";
    private String regiMobile;
    private OrdersDrawbackRequest request;
    private List<OrderDrawBackBean.DataListBean> dataList;
    private LinearLayout nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_orders, container, false);
        initView(view);
        // Read before initRecycleData because the first request sends this number.
        regiMobile = Pref_Utils.getString(getActivity(), "phone");
        initRecycleData();
        return view;
    }

    /**
     * The adapter is attached with an empty list before any request is sent, so responses only
     * need to append rows and notify the adapter.
     */
    private void initView(View view) {
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recycle = (RecyclerView) view.findViewById(R.id.MyRegistration_recycle);
        layoutManager = new LinearLayoutManager(getActivity());
        recycle.setLayoutManager(layoutManager);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        adapter = new MyRegistrationRecycleviewAdapter5(getActivity());
        adapter.setData(data);
        recycle.setAdapter(adapter);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadmoreListener(this);
    }

    /**
     * Creates the request object that onRefresh and onLoadmore reuse, so those callbacks depend on
     * onCreateView having run first.
     */
    private void initRecycleData() {
        request = new OrdersDrawbackRequest();
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isFresh = true;
        isLoadMore = false;
        pageNo = 1;
        refresh_layout.setEnableLoadmore(true);
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void OnClickListern(int position) {
        startActivity(new Intent(getActivity(), DrawBackFlowActivity.class));
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        pageNo++;
        isLoadMore = true;
        isFresh = false;
        request.requestBestData(getActivity(),regiMobile,orderState,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void OnSucess(String string) {
        if (string != null){
            OrderDrawBackBean orderDrawBackBean = new Gson().fromJson(string, OrderDrawBackBean.class);
            Log.i("=====状态1",""+orderDrawBackBean.getStateCode());
            dataList = orderDrawBackBean.getDataList();
            if (orderDrawBackBean.getStateCode().equals("200")){
                // An empty page ends any load-more animation and turns load-more off.
                if(dataList.size() == 0){
                    refresh_layout.finishLoadmore(2000);
                    isLoadMore = false;
                    refresh_layout.setEnableLoadmore(false);
                }
                // A refresh drops the old rows first, so page 1 replaces them instead of being
                // appended after them.
                if (isFresh) {
                    data.clear();
                    refresh_layout.finishRefresh(2000);
                }
                // A page with fewer than six rows is treated as the last page. For example, 4 rows
                // turns load-more off, while exactly 6 leaves it on.
                if (dataList.size() < 6) {
                    refresh_layout.setEnableLoadmore(false);
                }
                if (isLoadMore) {
                    refresh_layout.finishLoadmore(2000);
                }
                refresh_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                data.addAll(dataList);
                Log.i("========data", "" + data.size());
                adapter.notifyDataSetChanged();
            }else if (orderDrawBackBean.getStateCode().equals("204")){
                if (isLoadMore) {
                    refresh_layout.setEnableLoadmore(false);
                    refresh_layout.finishLoadmore(2000);
                    Log.i("=====状态2",""+orderDrawBackBean.getStateCode());
                } else if (!isLoadMore) {
                    refresh_layout.finishRefresh(2000);
                    refresh_layout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    Log.i("=====状态3",""+orderDrawBackBean.getStateCode());
                }
            }
        }
    }

    @Override
    public void OnError(Exception error) {
        if (isFresh) {
            refresh_layout.finishRefresh(2000);
        }
        if (isLoadMore) {
            pageNo--;
            refresh_layout.finishLoadmore(2000);
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh_layout.autoRefresh();
    }
}
