/*
 * A fragment that shows a paged list of stories for one menu key, fetched from listBsProduct with
 * productType 300002. newInstance stores the key under "legendkey". onCreateView reads the key
 * back, resets to page 1, starts setData and then builds the views with setView. Pull-to-refresh
 * and load-more adjust pager, isFresh and isLoadMore and call setData again. Its callback uses
 * those flags to clear or append to the data list shared with the adapter. onResume connects the
 * adapter's refresh callback to an automatic pull-refresh.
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
import com.selvebex.ylm.adapter.StorySleepAdapter;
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

public class LegendStoryFragment extends Fragment {

    /**
     * This list is handed to the adapter in setView, so appending to it and calling
     * notifyDataSetChanged updates the list on screen.
     */
    private ArrayList<PclassFragmentResponseJson.PclassFragmentInfo> data = new ArrayList<>();
    private StorySleepAdapter adapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout nodata;
    private View view;
    private String mKey;
    /**
     * The page number sent as pageNo. Load-more increments it, and both a network error and a
     * non-200 reply during load-more decrement it again.
     */
    private int pager =1;
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    private Boolean isVisible=false;

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()){
            isVisible =true;
        }else if (isVisible){
            isVisible =false;
        }
    }

    /**
     * The key is kept in the arguments Bundle and becomes the menuKey query parameter.
     */
    public  static LegendStoryFragment newInstance(String key) {  // 传递数据
        LegendStoryFragment fragment = new LegendStoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("legendkey",key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_legend, container, false);
        if (isVisible =true){
            Bundle bundle = getArguments();
            if (bundle != null){
                mKey=bundle.getString("legendkey");
                Log.e("msg", "wKey====="+mKey);
                // a new view lists the stories from the first page again
                data.clear();
                pager = 1;
                isLoadMore = false;
                // setData runs before setView, but its callback is asynchronous and arrives on the
                // main thread after this method returns, so the adapter and layouts are assigned
                // by then.
                setData();
                setView();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible){
            // When the adapter reports a refresh request with true, autoRefresh plays the pull
            // animation and fires the OnRefreshListener below, which reloads page 1.
            adapter.setIsRefresh(new StorySleepAdapter.isRefresh() {
                @Override
                public void isRefresh(Boolean isRefresh) {
                    if (isRefresh){
                        mSmartRefreshLayout.autoRefresh();
                    }
                }
            });
        }
    }

    private void setView() {
        nodata = (LinearLayout) view.findViewById(R.id.legend_nodata);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcy_legend);
        // The fragment's list has nested scrolling turned off and uses a vertical layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new StorySleepAdapter(getActivity());
        adapter.setData(data);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.legend_refreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh returns to page 1 and re-enables load-more, which a short or empty
                // page may have switched off. Old rows are cleared only when the reply arrives.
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
                // Advances the page before the request, for example from 2 to 3. A failure or a
                // non-200 reply puts it back to 2.
                pager ++ ;
                isLoadMore = true;
                isFresh = false;
                setData();
            }
        });
    }

    private void setData() {
        OkHttpUtils.get()
                .url("https://api.example:8881/ylm-client/bs/bs-product!listBsProduct.do?menuKey="
                        +mKey+"&productType=300002&pageNo="+pager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isFresh){
                            mSmartRefreshLayout.finishRefresh(2000);
                        }
                        if (isLoadMore){
                            pager --;
                            mSmartRefreshLayout.finishLoadmore(2000);
                        }
                        // The fragment may already be detached when the callback runs, so the
                        // toast is shown only while an activity is attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The logged URL is rebuilt from the current mKey and pager, which matches
                        // the request unless they changed while it was in flight.
                        Log.e("msg", "url=====https://api.example:8881/ylm-client/bs/bs-product!listBsProduct.do?menuKey="
                                +mKey+"&productType=300002&pageNo="+pager);
                        Log.e("msg", "response====="+response);

                        PclassFragmentResponseJson responseJson = GsonUtil.gsonToBean(response, PclassFragmentResponseJson.class);
                        List<PclassFragmentResponseJson.PclassFragmentInfo> infos = responseJson.getDataList();
                        if (responseJson.getStateCode().equals("200")){
                            // An empty page ends paging: the load-more animation stops and
                            // load-more is disabled.
                            if (infos.size()==0) {
                                isLoadMore =false;
                                mSmartRefreshLayout.finishLoadmore(2000);
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }

                            // A refresh drops the old rows only at this point, so the list stays
                            // filled while the request runs.
                            if (isFresh){
                                data.clear();
                                mSmartRefreshLayout.finishRefresh(2000);
                            }
                            // Fewer than 6 items means no further page is expected. For example, 5
                            // items disables load-more, while 6 keeps it enabled.
                            if (infos.size() < 6){
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }

                            if (isLoadMore){
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);

                            // The page is appended to whatever data still holds, which on the
                            // first load is empty because onCreateView cleared it.
                            data.addAll(infos);

                            adapter.notifyDataSetChanged();
                        }else {
                            // If load-more gets a non-200 reply, the page goes back and load-more
                            // stays enabled so the user can retry. For any other request, the
                            // empty-state view replaces the list.
                            if (isLoadMore){
                                pager --;
                                mSmartRefreshLayout.setEnableLoadmore(true);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }else if (!isLoadMore){
                                mSmartRefreshLayout.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
}
