/*
 * Lists products of type 500002 page by page in a RecyclerView inside a SmartRefreshLayout;
 * pulling down reloads page 1 and load-more fetches the next page. setView hands the data list to
 * the adapter once, and getData's callback then clears or appends to that list and notifies the
 * adapter. The pager, isFresh and isLoadMore fields say which page and which kind of request is
 * pending. The callbacks use them to close the header or footer, to turn load-more off after a
 * short page, or to show the nodata view. When visible, onResume lets the adapter trigger a
 * refresh through its isRefresh callback.
 */
package com.selvebex.ylm.fragment;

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
import com.selvebex.ylm.adapter.PassageFragmentAdapter;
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

public class PassageFragment extends ViewPagerFragment {
    private PassageFragmentAdapter adapter;
    /**
     * pageNo sent with each request, starting at 1.
     */
    private int pager=1;
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    private SmartRefreshLayout mSmartRefreshLayout;
    private LinearLayout nodata;
    /**
     * Shared with the adapter and changed only in place, so notifyDataSetChanged shows each
     * result.
     */
    private ArrayList<PclassFragmentInfo> data = new ArrayList<>();
    private View view;
    private RecyclerView recyclerView;
    /**
     * Set straight from the user-visible hint; onResume uses it to decide whether to register the
     * adapter's refresh callback.
     */
    private Boolean isVisible = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            isVisible = true;
        }else {
            isVisible = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_guide, container, false);
        if (isVisible=true){
            // pager, the flags and the list are not reset here, so a view created again continues
            // from the fragment's current page and rows.
            getData();
            setView();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            // When the adapter reports true, autoRefresh fires the onRefresh listener, which
            // reloads page 1.
            adapter.setIsRefresh(new PassageFragmentAdapter.isRefresh() {
                @Override
                public void isRefresh(Boolean isRefresh) {
                    if (isRefresh) {
                        mSmartRefreshLayout.autoRefresh();
                    }
                }
            });
        }
    }
    private void setView()
    {
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        recyclerView = (RecyclerView) view.findViewById(R.id.xrecycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PassageFragmentAdapter(getContext());
        adapter.setData(data);
        recyclerView.setAdapter(adapter);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.passage_refreshLayout);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh returns to page 1 and re-enables load-more, which a short or empty
                // page may have switched off.
                isFresh=true;
                isLoadMore=false;
                pager=1;
                mSmartRefreshLayout.setEnableLoadmore(true);
                getData();
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request; onError steps it back if the request fails.
                pager++;
                isLoadMore=true;
                isFresh=false;
                getData();
            }
        });
    }

    private void getData()
    {
        // This copy of the URL only feeds the log line; the request builds the same string itself.
        String url="https://app.example:8881/ylm-client/bs/bs-product!listBsProduct.do?productType=500002&pageNo="+pager;
        Log.i("=========地址",""+url);
        OkHttpUtils
                .get()
                .url("https://app.example:8881/ylm-client/bs/bs-product!listBsProduct.do?productType=500002&pageNo="+pager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed load-more lowers pager so the next attempt repeats the page;
                        // for example a failed page 4 leaves pager at 3, and the next load-more
                        // asks for 4 again.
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
                        Log.e("msg","respon===="+response);
                        PclassFragmentResponseJson responseJson = GsonUtil.gsonToBean(response, PclassFragmentResponseJson.class);
                        List<PclassFragmentInfo> pclassFragmentInfos = responseJson.getDataList();
                        if (responseJson.getStateCode().equals("200"))
                        {
                            // An empty page ends paging by disabling load-more and closing the
                            // footer.
                            if (pclassFragmentInfos.size()==0){
                                isLoadMore=false;
                                mSmartRefreshLayout.setEnableLoadmore(false);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }
                            // Only a refresh clears the list, so the first load and each load-more
                            // append to it.
                            if (isFresh)
                            {
                                data.clear();
                                mSmartRefreshLayout.finishRefresh(2000);
                            }
                            // Fewer than 6 items marks the last page; for example 5 items disable
                            // load-more, while 6 keep it enabled.
                            if (pclassFragmentInfos.size()<6){
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                            if (isLoadMore){
                                mSmartRefreshLayout.finishLoadmore(2000);

                            }
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            data.addAll(pclassFragmentInfos);
                            adapter.notifyDataSetChanged();
                        }
                        else {

                            // On a non-200 code, a load-more keeps load-more enabled and closes
                            // the footer without changing pager; the first load or a refresh swaps
                            // the list for the nodata view.
                            if (isLoadMore){
                                mSmartRefreshLayout.setEnableLoadmore(true);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }else{
                                if (!isLoadMore){
                                    mSmartRefreshLayout.setVisibility(View.GONE);
                                    nodata.setVisibility(View.VISIBLE);
                                }
                            }


                        }
                    }
                });
    }

}
