/*
 * Lists the comments for one activity key, passed in the intent extra key. onCreate sends one
 * request for the first page. OnSucess appends each returned comment as a "nickname：content"
 * string to data, then refreshes the adapter and shows the empty view when data has no entries.
 */
package com.selvebex.ylm.xwactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.xwadapter.ActivityDetailsCommentRecycleviewAdapter;
import com.selvebex.ylm.xwadapter.ActivityDetailsCommentRecycleviewAdapter2;
import com.selvebex.ylm.xwbean.AnchorComment;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.AnchorPersonalCommentRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailsComment extends AppCompatActivity implements RequestListern {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    private ActivityDetailsCommentRecycleviewAdapter recycleviewAdapter;
    private ActivityDetailsCommentRecycleviewAdapter2 recycleviewAdapter2;
    /**
     * Display strings for the RecyclerView. Only OnSucess adds to this list; it is handed to
     * recycleviewAdapter in initView and never cleared.
     */
    private List<String> data = new ArrayList<>();
    private AnchorPersonalCommentRequest request;
    private String key;
    /**
     * Sent as the project type with the comment request.
     */
    String projectType = "200";
    private LinearLayout nodata;
    private int pageNo = 1;
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    private String pageNum = "6";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_comment);
        key = getIntent().getStringExtra("key");
        initView();
        request = new AnchorPersonalCommentRequest();
        // Requests page pageNo, six items per page, for projectType 200.
        request.requestBestData(this, key, projectType, pageNum, String.valueOf(pageNo), this);


    }

    /**
     * Builds the list with a vertical LinearLayoutManager. recycleviewAdapter receives data and
     * the second adapter instance through its setters before it is attached.
     */
    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recycle = (RecyclerView) findViewById(R.id.activitydetailscomment_recycleview);
        layoutManager = new LinearLayoutManager(this);
        recycle.setLayoutManager(layoutManager);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        recycleviewAdapter = new ActivityDetailsCommentRecycleviewAdapter(this);
        recycleviewAdapter2 = new ActivityDetailsCommentRecycleviewAdapter2(ActivityDetailsComment.this);
        recycleviewAdapter.setData(data);
        recycleviewAdapter.setRecycleviewAdapter(recycleviewAdapter2);
        recycle.setAdapter(recycleviewAdapter);
    }


    /**
     * Layout click handler that closes the screen.
     */
    public void finish(View view) {
        finish();
    }

    /**
     * Parses the body without a null check. A stateCode other than 200 adds nothing, but the list
     * is still refreshed and the empty view updated.
     */
    @Override
    public void OnSucess(String s) {
        AnchorComment comment = new Gson().fromJson(s, AnchorComment.class);
        if (comment.getStateCode().equals("200")) {
            for (AnchorComment.DataListBean bean : comment.getDataList()) {
                data.add(bean.getRegiNice() + "：" + bean.getContent());
            }
        }
        recycleviewAdapter.notifyDataSetChanged();
        // The empty view follows data after every response. For example, a first page with no
        // comments shows it, and one with six comments hides it.
        nodata.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Nothing is done on failure, so the list and the empty view stay as they were.
     */
    @Override
    public void OnError(Exception e) {

    }
}
