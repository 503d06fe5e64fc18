/*
 * Lists stories for one menu key, passed in through newInstance and read back from the arguments,
 * as a paged RecyclerView inside a pull-to-refresh layout. Each view creation clears the list,
 * restarts at page 1 and starts the first request, then wires the views and listeners; pull-down
 * reloads page 1 and swipe-up fetches the next page. Both gestures set pager, isFresh and
 * isLoadMore before setData, and the callback reads them to clear or append items, step the page
 * back after a failure and turn load-more on or off. The menu key and page number go with every
 * request.
 */
package com.selvebex.ylm.fragment;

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

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.StoryRcyAdapter;
import com.selvebex.ylm.bean.PclassFragmentResponseJson;
import com.selvebex.ylm.utils.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PictureBookStoryFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private View view;
    /**
     * Menu key read from the "picturekey" argument and sent as menuKey with every request.
     */
    private String mKey;
    private StoryRcyAdapter adapter;
    /**
     * List given to the adapter in setView; the callback clears and appends to this same object.
     */
    private ArrayList<PclassFragmentResponseJson.PclassFragmentInfo> data = new ArrayList<>();
    private LinearLayout nodata;
    /**
     * Page number sent with each request: 1 on view creation and refresh, raised for load-more,
     * lowered again when a load-more request fails or gets a non-200 code.
     */
    private int pager = 1;//分页

    private boolean isLoadMore = false;//是否加载
    private boolean isFresh = false;//是否刷新
    private SmartRefreshLayout mSmartRefreshLayout ;
    private Boolean isVisible = false;

    /**
     * Stores the key under "picturekey", the name onCreateView reads back; without arguments
     * onCreateView starts no request and wires no views.
     */
    public static PictureBookStoryFragment newInstance(String key){
        PictureBookStoryFragment fragment=new PictureBookStoryFragment();
        Bundle bundle=new Bundle();
        bundle.putString("picturekey",key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps isVisible equal to the visibility hint; onResume checks it.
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
     * Loads only when arguments are present. Earlier items and paging are reset so a recreated
     * view starts over: after swiping through to page 3, a new view asks for page 1 again.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_picturebook, container, false);
        if (isVisible = true){

            Bundle bundle=this.getArguments();
            if (bundle != null){
                mKey=bundle.getString("picturekey");
                Log.e("msg","pKey====="+mKey);
                // a new view lists the stories from the first page again
                data.clear();
                pager = 1;
                isLoadMore = false;
                // setData only starts the asynchronous request; its callback uses nodata, adapter
                // and mSmartRefreshLayout, which setView assigns on the next line.
                setData();
                setView();
            }
        }
        return view;
    }


    /**
     * While visible, registers an adapter callback that starts an animated refresh, and so a
     * reload from page 1, whenever the adapter reports true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible){
            adapter.setIsRefresh(new StoryRcyAdapter.isRefresh() {
                @Override
                public void isRefresh(Boolean isRefresh) {
                    if (isRefresh){
                        mSmartRefreshLayout.autoRefresh();
                    }
                }
            });
        }
    }

    /**
     * Finds the views, binds the adapter to the data list and installs the two gesture listeners
     * that drive paging.
     */
    private void setView() {
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcy_picturebook);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StoryRcyAdapter(getActivity());
        adapter.setData(data);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.picturebook_refreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 and turns load-more back on, since a short or empty
                // page may have switched it off; the flags are set first because the callback
                // reads them.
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
                // The page advances before the request; a failure or a non-200 reply steps it
                // back, so page 3 that fails leaves pager at 2.
                pager++;
                isLoadMore = true;
                isFresh = false;
                setData();
            }
        });
    }



    //数据请求
    private void setData() {

        // The URL carries the menu key, a fixed product type and the current page. No loading
        // dialog is used here, so only the refresh header or footer shows progress.
        OkHttpUtils.get()
                .url("https://www.ylm-server.example:8881/ylm-client/bs/bs-product!listBsProduct.do?menuKey="+mKey
                        +"&productType=300002&pageNo="+pager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the pending header or footer closes after 2000 ms, a
                        // load-more step is undone, and the toast appears only while an activity
                        // is attached.
                        if (isFresh) {
                            mSmartRefreshLayout.finishRefresh(2000);
                        }
                        if (isLoadMore) {
                            pager--;
                            mSmartRefreshLayout.finishLoadmore(2000);
                        }
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the request URL and the raw reply under the "msg" tag.
                        Log.e("msg","url=====https://www.ylm-server.example:8881/ylm-client/bs/bs-product!listBsProduct.do?menuKey="
                                +mKey+"&productType=300002&pageNo="+pager);
                        Log.e("msg","response====="+response);
                        //对Json信息Gson解析
                        PclassFragmentResponseJson responseJson = GsonUtil.gsonToBean(response, PclassFragmentResponseJson.class);
                        //获取数据
                        List<PclassFragmentResponseJson.PclassFragmentInfo> infos = responseJson.getDataList();

                        // Code "200" takes the list path; any other code undoes a load-more step
                        // or shows the no-data view.
                        if (responseJson.getStateCode().equals("200")) {

                            // An empty page disables load-more and clears isLoadMore, so the
                            // footer is not finished a second time below.
                            if ((infos.size() ==0)) {
                                isLoadMore = false;
                                mSmartRefreshLayout.finishLoadmore(2000);
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }

                            // A refresh drops the old items before the new first page is appended.
                            if (isFresh) {
                                data.clear();
                                //完成刷新
                                mSmartRefreshLayout.finishRefresh(2000);
                            }
                            // A page shorter than 6 items disables load-more: 5 items are
                            // appended, and swipe-up stops fetching until a refresh.
                            if ((infos.size() <6)) {
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                            if (isLoadMore){
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }
                            //当数据不为空时
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            // New items go after the ones already shown, in the order the server
                            // sent them.
                            data.addAll(infos);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 load-more reply steps pager back and re-enables the
                            // footer, so the next swipe-up asks for the same page again.
                            if (isLoadMore) {
                                pager--;
                                mSmartRefreshLayout.setEnableLoadmore(true);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            } else if (!isLoadMore) {
                                // On a first load or refresh, a non-200 reply hides the list and
                                // shows the no-data view.
                                mSmartRefreshLayout.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });


    }
}
