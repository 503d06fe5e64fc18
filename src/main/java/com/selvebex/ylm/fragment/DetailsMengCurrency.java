/*
 * A fragment that shows a paged list of the user's records, fetched from the server with the phone
 * number saved in preferences. Each time the fragment becomes visible, setView rebuilds the
 * adapter and the refresh listeners, and setDate asks for page 1. The pull-to-refresh and
 * load-more gestures set pager, isFresh and isLoadMore before calling setDate. Its response
 * callback reads those flags to decide whether to clear or append to the shared data list, which
 * animation to finish, and whether load-more stays enabled.
 */
package com.selvebex.ylm.fragment;

import android.content.Context;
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
import com.selvebex.ylm.adapter.DetailsAdapter;
import com.selvebex.ylm.bean.DetailsMengInfo;
import com.selvebex.ylm.bean.DetailsMengResponJson;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DetailsMengCurrency extends Fragment{

    private RecyclerView mLstDetails;
    private LinearLayout nodata;
    private DetailsAdapter adapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    private Context mContext;
    private View view;
    /**
     * This is the same list instance that setView hands to the adapter, so adding to it and then
     * calling notifyDataSetChanged updates the screen.
     */
    private ArrayList<DetailsMengInfo> data = new ArrayList<>();
    /**
     * The page number sent as pageNo. Load-more increments it before the request, and a network
     * error during load-more decrements it again, so the next attempt asks for the same page.
     */
    private int pager = 1;
    /**
     * Tells the response callback which gesture started the request. A refresh sets isFresh and
     * clears isLoadMore; a load-more does the opposite.
     */
    private boolean isLoadMore = false;
    private boolean isFresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    /**
     * Becoming visible rebuilds the list and loads it again; becoming hidden empties data, so the
     * fresh page 1 does not stack on top of the old rows.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // shown again: the ledger from its first page
            pager = 1;
            isLoadMore = false;
            // setView must run first, because the asynchronous callback of setDate uses
            // mSmartRefreshLayout, nodata and adapter, which setView assigns.
            setView();
            setDate();
        }else {
            data.clear();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field because setView looks up its children later, from
        // setUserVisibleHint.
        view = inflater.inflate(R.layout.fragment_details_meng_currency, container, false);

        return view;
    }

    private void setView() {

        nodata = (LinearLayout) view.findViewById(R.id.mengcurr_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false );
        mLstDetails = (RecyclerView) view.findViewById(R.id.lst_details);
        // A new adapter is created on every setView call but is always bound to the same data
        // list.
        adapter = new DetailsAdapter(getContext());
        adapter.setData(data);
        mLstDetails.setAdapter(adapter);
        mLstDetails.setLayoutManager(layoutManager);

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.details_refreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 and re-enables load-more, which an earlier short or
                // empty page may have switched off. The old rows are cleared only when the
                // response arrives.
                isFresh = true;
                isLoadMore = false;
                pager = 1;
                mSmartRefreshLayout.setEnableLoadmore(true);
                setDate();
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances the page before the request, for example from 1 to 2; onError rolls it
                // back to 1.
                pager ++ ;
                isLoadMore = true;
                isFresh = false;
                setDate();
            }
        });
    }

    private void setDate() {

        // The stored phone number and the page are concatenated into the query string as they are.
        String phone = Pref_Utils.getString(mContext, "phone");
        OkHttpUtils.get()
                .url("https://api.example:8881/ylm-client/appuser/a-user-mb!listUserSing.do?regiMobile="+phone+"&pageNo="+pager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, the animation that was started is stopped after a
                        // 2000 ms delay and a toast is shown.
                        if (isFresh) {
                            mSmartRefreshLayout.finishRefresh(2000);
                        }
                        if (isLoadMore) {
                            pager--;
                            mSmartRefreshLayout.finishLoadmore(2000);
                        }
                        Toast.makeText(mContext, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        DetailsMengResponJson responseJson = GsonUtil.gsonToBean( response, DetailsMengResponJson.class);
                        List<DetailsMengInfo> detailsMengInfo = responseJson.getDataList();
                        Log.e("msg", "detailsMengInfo====="+detailsMengInfo);

                        // The state code is compared as the string "200".
                        if (responseJson.getStateCode().equals("200")) {
                            // An empty page marks the end of the list: the load-more animation
                            // stops and further load-more is disabled.
                            if (detailsMengInfo.size() == 0) {
                                mSmartRefreshLayout.finishLoadmore(2000);
                                isLoadMore = false;
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }

                            // A refresh replaces the contents, so the old rows are removed only
                            // now, just before the new page is appended.
                            if (isFresh) {
                                data.clear();
                                mSmartRefreshLayout.finishRefresh(2000);
                            }
                            // A page with fewer than 6 items is treated as the last one. For
                            // example, 4 items disables load-more, while 6 leaves it enabled.
                            if (detailsMengInfo.size() < 6) {
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                            if (isLoadMore) {
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            // Appends the page: after the clear on a refresh, after the hide-time
                            // clear on page 1, or after the earlier pages on load-more.
                            data.addAll(detailsMengInfo);

                            adapter.notifyDataSetChanged();
                        } else {
                            // If load-more gets a non-200 reply, load-more stays enabled and the
                            // existing rows remain. If any other request gets one, the list is
                            // replaced by the empty-state view.
                            if (isLoadMore) {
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
