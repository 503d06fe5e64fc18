/*
 * Fills two lists with fixed placeholder text: a three-column grid at the top and a vertical list
 * below it. Views and layout managers are set up in onCreateView, and both lists get their data
 * and adapters in onActivityCreated, the grid first. Only the grid adapter is given its strings;
 * the lower list's adapter is built with just the host activity.
 */
package com.selvebex.ylm.xwfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwadapter.EevaluateRecycleViewAdapter;
import com.selvebex.ylm.xwadapter.EvaluateFragmentTopRecycleAdapter;
import com.selvebex.ylm.xwadapter.EvaluatefragmentGridViewAdapter;
import com.selvebex.ylm.xwadapter.EvaluatefragmentListViewAdapter;
import com.selvebex.ylm.xwadapter.GridRecycleViewItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估
 */

public class EvaluateFragment extends Fragment {
    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private EvaluatefragmentListViewAdapter listViewAdapter;
    private RecyclerView toprecyclerView;
    private EvaluatefragmentGridViewAdapter gridViewAdapter;
    private SmartRefreshLayout refreshLayout;
    private List<String> toprecyclerData;
    private EvaluateFragmentTopRecycleAdapter topRecycleAdapter;
    private List<String> recycleViewData;
    private EevaluateRecycleViewAdapter recycleViewAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluate2, container, false);
        initView(view);
        return view;
    }

    /**
     * The top list uses a three-column grid with a custom item decoration; the lower list is laid
     * out vertically.
     */
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.evaluatefragment_listview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        toprecyclerView = (RecyclerView) view.findViewById(R.id.evaluatefragment_Toprecycleview);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),3);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        toprecyclerView.setLayoutManager(gridLayoutManager);
        toprecyclerView.addItemDecoration(new GridRecycleViewItemDecoration());

    }

    /**
     * Runs after onCreateView, so both RecyclerViews are already found and have layout managers
     * when their adapters are set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initGridViewData();
        initListViewData();
    }

    private void initListViewData() {
        recycleViewData = new ArrayList<>();
        // Builds ten entries, each made of the same fixed text followed by its index from 0 to 9.
        for (int i =0;i<10;i++){
            recycleViewData.add("\u5154\u53fd\u54a9\u54a9"+i);
        }
        // This adapter is constructed with only the activity; recycleViewData is not passed to it
        // here.
        recycleViewAdapter = new EevaluateRecycleViewAdapter(getActivity());
        recyclerView.setAdapter(recycleViewAdapter);
    }

    private void initGridViewData() {
        toprecyclerData = new ArrayList<>();
        // Six copies of one fixed label fill two full rows of the three-column grid.
        for (int i = 0;i<6;i++){
            toprecyclerData.add("\u536b\u751f\u5e72\u51c0 17");
        }
        topRecycleAdapter = new EvaluateFragmentTopRecycleAdapter(getActivity());
        topRecycleAdapter.setData(toprecyclerData);
        toprecyclerView.setAdapter(topRecycleAdapter);
    }
}
