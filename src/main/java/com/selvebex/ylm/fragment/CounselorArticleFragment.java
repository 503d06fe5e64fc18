/*
 * Shows a paged, pull-to-refresh list of products for the key passed to newInstance. The key is
 * read back from the arguments when the view is created, and getData sends it with a fixed
 * productType and the current page to the product-list address. Refresh and load-more gestures set
 * pager, isFresh and isLoadMore before each request. The callbacks read those flags to decide
 * whether to replace or append rows, which spinner to stop and whether more pages may load.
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
import com.selvebex.ylm.adapter.CounselorPageRcyAdapter;
import com.selvebex.ylm.bean.PclassFragmentResponseJson;
import com.selvebex.ylm.bean.Url;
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

public class CounselorArticleFragment extends Fragment {

    private View view;
    private RecyclerView mRcyPclass;
    private CounselorPageRcyAdapter adapter;
    /**
     * Same list object the adapter receives in setView, so changes here show after
     * notifyDataSetChanged without handing it over again.
     */
    private ArrayList<PclassFragmentResponseJson.PclassFragmentInfo> data = new ArrayList<>();
    /**
     * One-based page number sent as pageNo; raised before a load-more request and lowered again if
     * that request fails.
     */
    private int pager = 1;
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    private LinearLayout nodata;
    private SmartRefreshLayout mSmartRefreshLayout;
    private Boolean isVisible = false;
    private String key;

    /**
     * The key travels in the arguments bundle under "mKey", which onCreateView reads back; a null
     * key ends up in the URL as the text "null".
     */
    public static CounselorArticleFragment newInstance(String key) {
        CounselorArticleFragment fragment = new CounselorArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mKey", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
        } else if (isVisible) {
            isVisible = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_fragment_counselorarticle, container, false);
        if (isVisible = true) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                key = bundle.getString("mKey");
            }
            setView();
            getData();
        }
        return view;
    }

    private void setView() {
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        mRcyPclass = (RecyclerView) view.findViewById(R.id.rcy_counselor);
        //设置布局管理器
        mRcyPclass.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CounselorPageRcyAdapter(getContext());
        adapter.setData(data);
        mRcyPclass.setAdapter(adapter);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.counselor_refreshLayout);
        // A refresh restarts from page 1 and turns load-more back on, since a short or empty
        // earlier page may have switched it off.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isFresh = true;
                isLoadMore = false;
                pager = 1;
                mSmartRefreshLayout.setEnableLoadmore(true);
                getData();
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; on a network error onError steps it
                // back, so failing on page 3 leaves pager at 2 and the next pull asks for page 3
                // again.
                pager += 1;
                isLoadMore = true;
                isFresh = false;
                getData();

            }
        });
    }

    private void getData() {
        OkHttpUtils.get()
                .url(Url.URL_LIST_PRODUCT +
                        "?productType=" + "500002&pageNo=" + pager + "&teacherKey=" +key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isFresh) {
                            mSmartRefreshLayout.finishRefresh(2000);
                        }
                        if (isLoadMore) {
                            pager -= 1;
                            mSmartRefreshLayout.finishLoadmore(2000);
                        }
                        // The reply can arrive after the fragment has left its activity, and a
                        // toast needs that activity as its context.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("msg",
                                "name===" + Url.URL_LIST_PRODUCT +
                                        "?productType=" + "500002&pageNo=" + pager + "&teacherKey=" +key);
                        PclassFragmentResponseJson responseJson = GsonUtil.gsonToBean(response, PclassFragmentResponseJson.class);
                        List<PclassFragmentResponseJson.PclassFragmentInfo> pclassFragmentInfos = responseJson.getDataList();
                        if (responseJson.getStateCode().equals(Url.stateCode200)) {
                            // An empty page means the end: loading more is switched off and any
                            // running load-more spinner is stopped.
                            if (pclassFragmentInfos.size() == 0) {
                                isLoadMore = false;
                                mSmartRefreshLayout.setEnableLoadmore(false);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }
                            // On refresh the old rows are cleared first, so page 1 replaces the
                            // list; on the first load both flags are false and rows go into the
                            // still-empty list.
                            if (isFresh) {
                                data.clear();
                                mSmartRefreshLayout.finishRefresh(2000);
                            }
                            // A page shorter than 6 items is taken as the last: 4 items turns
                            // load-more off, while exactly 6 leaves it on and the next, empty page
                            // turns it off above.
                            if (pclassFragmentInfos.size() < 6) {
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                            if (isLoadMore) {
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            data.addAll(pclassFragmentInfos);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A failed load-more keeps the rows already shown and leaves load-more
                            // enabled so the user can pull again; a failed first load or refresh
                            // hides the list and shows the no-data view.
                            if (isLoadMore) {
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

    @Override
    public void onResume() {
        super.onResume();
        // Only while visible, the adapter is given a callback that starts a refresh; autoRefresh
        // runs the refresh listener from setView and reloads page 1.
        if (isVisible) {
            adapter.setIsRefresh(new CounselorPageRcyAdapter.isRefresh() {
                @Override
                public void isRefresh(Boolean isRefresh) {
                    if (isRefresh) {
                        mSmartRefreshLayout.autoRefresh();
                    }
                }
            });
        }
    }
}
