/*
 * Lists story products page by page in a RecyclerView inside a SmartRefreshLayout; pulling down
 * reloads page 1 and load-more fetches the next page. The data list is handed to the adapter once
 * in setView, so setData's callback updates the screen by changing that same list and notifying
 * the adapter. The pager, isFresh and isLoadMore fields record which page and which kind of
 * request is pending. The callbacks use them to clear, append, roll the page back or close the
 * header and footer. When the page is visible, onResume lets the adapter ask for a refresh through
 * its isRefresh callback.
 */
package com.selvebex.ylm.fragment;

import android.app.Dialog;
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
import com.selvebex.ylm.bean.PclassFragmentResponseJson.PclassFragmentInfo;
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

public class NewsStoryFragment extends Fragment {
    private View view;
    private RecyclerView mRecyclerView;
    private StoryRcyAdapter adapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Shared with the adapter through setData; it is cleared and appended to in place and never
     * reassigned, so notifyDataSetChanged shows each change.
     */
    private ArrayList<PclassFragmentInfo> data = new ArrayList<>();
    /**
     * Page number sent as pageNo, starting at 1; it is raised before a load-more request and
     * lowered again when that request fails.
     */
    private int pager=1;
    /**
     * These flags mark the pending request as a load-more or a refresh; on a first creation both
     * are false, so the first response neither clears the list nor closes the header.
     */
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    private Dialog dialog;
    private LinearLayout nodata;
    /**
     * Mirrors the user-visible hint set by a ViewPager; onResume reads it to decide whether to
     * register the adapter's refresh callback.
     */
    private Boolean isVisible = false;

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



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        if (isVisible=true){
            // a new view lists the stories from the first page again
            data.clear();
            pager = 1;
            isLoadMore = false;
            // setData runs before setView, but the request is asynchronous, so its callback is
            // expected to find the adapter and refresh layout that setView creates.
            setData();
            setView();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            // Registered on each visible resume; when the adapter reports true, autoRefresh fires
            // the onRefresh listener below, which reloads page 1.
            adapter.setIsRefresh(new StoryRcyAdapter.isRefresh() {
                @Override
                public void isRefresh(Boolean isRefresh) {
                    if (isRefresh) {
                        mSmartRefreshLayout.autoRefresh();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void setView() {
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.rcy_news);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new StoryRcyAdapter(getActivity());
        adapter.setData(data);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setNestedScrollingEnabled(false);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.news_story_refreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh returns to page 1 and re-enables load-more, which an earlier short or
                // empty page may have switched off.
                isFresh = true;
                isLoadMore = false;
                pager = 1;
                mSmartRefreshLayout.setEnableLoadmore(true);
                setData();
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and the callbacks step it back if the
                // request fails.
                pager++;
                isLoadMore = true;
                isFresh = false;
                setData();
            }
        });

    }

    private void setData() {

        OkHttpUtils
                .get()
                .url("https://app.example:8881/ylm-client/bs/bs-product!listBsProduct.do?productType=300002&pageNo="+pager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the header or footer closes after a 2000 ms delay,
                        // and a failed load-more lowers pager so the next attempt asks for the
                        // same page again; for example pager 3 fails and returns to 2, and the
                        // next load-more requests 3.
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
                        Log.e("msg", "url=====https://app.example:8881/ylm-client/bs/bs-product!listBsProduct.do?productType=300002&pageNo="+pager);
                        Log.e("msg","response====="+response);
                        PclassFragmentResponseJson responseJson = GsonUtil.gsonToBean(response, PclassFragmentResponseJson.class);
                        List<PclassFragmentInfo> infos = responseJson.getDataList();
                        if (responseJson.getStateCode().equals("200")) {
                            // An empty page ends paging: load-more is turned off and the footer is
                            // closed.
                            if (infos.size() == 0) {
                                isLoadMore = false;
                                mSmartRefreshLayout.finishLoadmore(2000);
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                            // A refresh replaces the list, so the old rows are cleared before the
                            // new page is appended below.
                            if (isFresh) {
                                data.clear();
                                mSmartRefreshLayout.finishRefresh(2000);
                            }
                            // A page of fewer than 6 items is taken as the last one; for example 4
                            // items on page 3 disable load-more, while 6 or more leave it on.
                            if (infos.size() <6) {
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                            if (isLoadMore) {
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            data.addAll(infos);
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a non-200 code, a load-more steps pager back and keeps load-more
                            // available; the first load or a refresh instead hides the list and
                            // shows the nodata view.
                            if (isLoadMore) {
                                pager--;
                                mSmartRefreshLayout.setEnableLoadmore(true);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            } else {
                                if (!isLoadMore) {
                                    mSmartRefreshLayout.setVisibility(View.GONE);
                                    nodata.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
    }
}
