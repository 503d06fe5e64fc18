/*
 * Loads a paged course list for a merchant key stored in preferences, six rows per page, and
 * appends each successful page to one list that the adapter shares. The first request is sent in
 * onActivityCreated, and the refresh layout's load-more gesture asks for the next page through the
 * same request object. OnSucess parses the JSON with Gson and branches on the state code: "200"
 * appends rows and shows the list, while "204" either ends a load-more or, on a first load, swaps
 * the list for the empty view.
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

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.xwadapter.CurriculumListViewAdapter;
import com.selvebex.ylm.xwadapter.CurriculumRecycleViewAdapter;
import com.selvebex.ylm.xwadapter.CurriculumRecycleViewitemRecycleAdapter;
import com.selvebex.ylm.xwbean.CourseIntroduceMerchantBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.CourseIntroduceMerchatRequest;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程的fragment
 */

public class CurriculumFragment extends Fragment implements OnLoadmoreListener, RequestListern {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CurriculumListViewAdapter listViewAdapter;
    /**
     * The one list the adapter holds; pages are appended in place, so notifyDataSetChanged is
     * enough to show them.
     */
    private List<CourseIntroduceMerchantBean.DataListBean> data = new ArrayList<>();
    private CurriculumRecycleViewAdapter recycleviewAdapter;
    /**
     * Rows of the most recently parsed page only, before they are merged into data.
     */
    private List<CourseIntroduceMerchantBean.DataListBean> dataList;
    private CourseIntroduceMerchatRequest merchatRequest;
    private SmartRefreshLayout refresh_layout;
    private LinearLayout nodata;
    /**
     * Page to request next; it starts at 1 and onLoadmore increments it before each request.
     */
    private int pageNo = 1;
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    /**
     * Page size sent as a string; it matches the literal 6 that OnSucess compares page sizes
     * against.
     */
    private String pageNum = "6";
    private String regiSex = "";
    private String regiAge = "";
    private String merchantKey;
    private String productType = "300001";
    private CurriculumRecycleViewitemRecycleAdapter recycleViewitemRecycleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curriculum, container, false);
        // Read here, before onActivityCreated sends the first request that includes it.
        merchantKey = Pref_Utils.getString(getActivity(),"CourseIntrducekey");
        initView(view);
        return view;
    }

    private void initView(View view) {
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        recyclerView = (RecyclerView) view.findViewById(R.id.curriculum_listview);
        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        refresh_layout.setOnLoadmoreListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecycleViewData();
    }

    /**
     * The adapter receives the same data list instance that OnSucess appends to, so later pages
     * appear without setting the adapter again.
     */
    private void initRecycleViewData() {
        merchatRequest = new CourseIntroduceMerchatRequest();
        merchatRequest.requestBestData(getActivity(),regiSex,regiAge,merchantKey,productType,pageNum,String.valueOf(pageNo),this);
        recycleviewAdapter = new CurriculumRecycleViewAdapter(getActivity());
        recycleviewAdapter.setData(data);
        recyclerView.setAdapter(recycleviewAdapter);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        pageNo++;
        isLoadMore = true;
        isFresh = false;
        merchatRequest.requestBestData(getActivity(),regiSex,regiAge,merchantKey,productType,pageNum,String.valueOf(pageNo),this);
    }

    @Override
    public void OnSucess(String string) {
        // A null response is ignored and no view state changes.
        if (string != null){
            final CourseIntroduceMerchantBean activitysBean = new Gson().fromJson(string, CourseIntroduceMerchantBean.class);
            Log.i("=====状态1",""+activitysBean.getStateCode());
            dataList = activitysBean.getDataList();
            if (activitysBean.getStateCode().equals("200")){
                if(dataList.size() == 0){
                    isLoadMore = false;
                    refresh_layout.setEnableLoadmore(false);
                }
                // A refresh clears the old rows before the new page is appended, so rows are
                // replaced rather than duplicated.
                if (isFresh) {
                    data.clear();
                    refresh_layout.finishRefresh(2000);
                }
                if (dataList.size() < 6) {
                    refresh_layout.setEnableLoadmore(true);
                }
                // finishLoadmore(2000) ends the load-more animation after a 2000 ms delay.
                if (isLoadMore) {
                    refresh_layout.finishLoadmore(2000);
                }
                refresh_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                data.addAll(dataList);
                Log.i("========data", "" + data.size());
                recycleviewAdapter.notifyDataSetChanged();
            }else if (activitysBean.getStateCode().equals("204")){
                if (isLoadMore) {
                    refresh_layout.setEnableLoadmore(true);
                    refresh_layout.finishLoadmore(2000);
                    Log.i("=====状态2",""+activitysBean.getStateCode());
                } else if (!isLoadMore) {
                    refresh_layout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    Log.i("=====状态3",""+activitysBean.getStateCode());
                }
            }
        }
    }

    /**
     * Failures leave the list, the flags and pageNo as they were.
     */
    @Override
    public void OnError(Exception error) {

    }
}
