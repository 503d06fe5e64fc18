/*
 * Shows a paged list of evaluations for one key, passed through newInstance as the "Content"
 * argument, in a RecyclerView under a pull-to-refresh layout. onCreateView reads the key, starts
 * the first request with getData and then wires views and listeners in setView; pull-down reloads
 * page 1 and swipe-up asks for the next page. The gestures set pager, isFresh and isLoadMore,
 * which the callback reads to clear or append items, undo a failed page step and switch load-more
 * off after a short or empty page.
 */
package com.selvebex.ylm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.CommentFragmentAdapter;
import com.selvebex.ylm.bean.CommentResponeJson;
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

public class PsyCommentFragment extends Fragment{
    private View view;
    private LinearLayout nodata;
    /**
     * Key from the "Content" argument, sent as equipKey with every request.
     */
    private String mKey;
    private RecyclerView mRecyclerView;
    /**
     * List given to the adapter; the callback clears and appends to this same object.
     */
    private ArrayList<CommentResponeJson.commentInfo> data= new ArrayList<>();
    private CommentFragmentAdapter adapter;
    private Dialog dialog;
    /**
     * Static, so every instance of this fragment shares one reference, and each call to setView
     * overwrites it with that view's layout.
     */
    public static SmartRefreshLayout mSmartRefreshLayout;
    private int pager = 1;
    private boolean isLoadMore = false;//是否加载
    private boolean isFresh = false;//是否刷新
    /**
     * Static as well, so every instance reads and writes the same visibility value.
     */
    private static Boolean isVisible = false;

    /**
     * Stores the key under "Content", the name onCreateView reads; without arguments no request is
     * made and no views are wired.
     */
    public static PsyCommentFragment newInstance(String key){
        PsyCommentFragment fragment=new PsyCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Content",key);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Copies the visibility hint into the shared isVisible.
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
     * getData runs before setView, so the callback relies on nodata, adapter and the refresh
     * layout being assigned by setView by the time the reply is delivered.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view =inflater.inflate(R.layout.fragment_comment_psy, container,false);
        if (isVisible = true){
            Bundle bundle = this.getArguments();
            if (bundle!= null){
                mKey=bundle.getString("Content");
                getData();
                setView();
            }
        }


        return view;
    }


    /**
     * Finds the views, binds the adapter to data and installs the refresh and load-more listeners,
     * both of which call getData.
     */
    private void setView() {
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.comment_refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.comment_psy);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter=new CommentFragmentAdapter(getContext());
        adapter.setData(data);
        mRecyclerView.setAdapter(adapter);


        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The callback reads these flags, so they must be set before getData. Load-more is
                // re-enabled in case an empty or short page disabled it.
                isFresh= true;
                isLoadMore = false;
                pager =1;
                mSmartRefreshLayout.setEnableLoadmore(true);
                getData();
            }
        });


        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request, so onError has to undo it: page 2 becomes
                // 3, the call fails, and pager is back at 2.
                pager++;
                isLoadMore = true;
                isFresh = false;
                getData();
            }
        });
    }

    private void getData() {

        // Builds the URL from the key, a fixed project type and the current page; the reply is
        // handled asynchronously below.
        OkHttpUtils.get()
                .url("https://www.ylm-server.example:8881/ylm-client/order/o-evaluate!listOEvaluate.do?equipKey=" +mKey+"&projectType=500001&pageNo="+pager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the pending gesture closes after a 2000 ms delay, and the
                        // toast is shown only while an activity is attached.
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
                        // The reply is parsed into the comment bean, and its list is read before
                        // the state code is checked.
                        CommentResponeJson responseJson = GsonUtil.gsonToBean(response, CommentResponeJson.class);
                        List<CommentResponeJson.commentInfo> commentInfos = responseJson.getDataList();

                        if (responseJson.getStateCode().equals("200")) {

                            // An empty page disables load-more and clears isLoadMore, so the
                            // footer is not finished again below.
                            if ((commentInfos.size() ==0)) {
                                isLoadMore = false;
                                mSmartRefreshLayout.setEnableLoadmore(false);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }

                            // On refresh the old comments are dropped, so the list holds only the
                            // new first page.
                            if (isFresh) {
                                data.clear();
                                //完成刷新
                                mSmartRefreshLayout.finishRefresh(2000);
                            }
                            // Fewer than 6 comments disables load-more: a page of 3 is appended,
                            // and no further pages are fetched until a refresh.
                            if ((commentInfos.size() <6)) {
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                            if (isLoadMore){
                                mSmartRefreshLayout.finishLoadmore(2000);
                            }
                            //当数据不为空时
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            data.addAll(commentInfos);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 reply during load-more keeps the comments already shown
                            // and re-enables the footer; on a first load or refresh the no-data
                            // view replaces the list.
                            if (isLoadMore) {
                                mSmartRefreshLayout.setEnableLoadmore(true);
                                mSmartRefreshLayout.finishLoadmore(2000);
                            } else if (!isLoadMore) {
                                mSmartRefreshLayout.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });

    }
}
