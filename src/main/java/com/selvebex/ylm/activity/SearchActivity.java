/*
 * Runs a keyword search screen. Each edit to the search box resets paging and, after a 100 ms
 * delay on the handler, sends a request for the current text, the type filter and the user's
 * stored coordinates. Responses land in OnSucess or OnError, which fill the shared data list
 * behind the list adapter and drive the refresh and load-more states of the refresh layout. Before
 * each search the term is prepended to a comma-separated history cache. Hot tags from a second
 * request and the cached history appear as buttons; clicking one writes its text into the box and
 * so starts the same search path.
 */
package com.selvebex.ylm.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.xwactivity.CourseIntroductionActivity;
import com.selvebex.ylm.xwactivity.MyBaseActivity;
import com.selvebex.ylm.xwactivity.StadiumDetailsActivity;
import com.selvebex.ylm.xwactivity.TendDepositDetailsActivity;
import com.selvebex.ylm.xwadapter.SearchListViewAdapter;
import com.selvebex.ylm.xwbean.SearchBean;
import com.selvebex.ylm.xwbean.SearchHotBean;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.SearchHotRequest;
import com.selvebex.ylm.xwrequest.SearchRequest;
import com.selvebex.ylm.xwutils.Contast;
import com.selvebex.ylm.xwutils.Dip2PxUtils;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.SearchHistoryCacheUtils;
import com.selvebex.ylm.xwview.FlowGroupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself listens for the delete icon, for the refresh layout's refresh and load-more
 * gestures, and for the search request's callbacks.
 */
public class SearchActivity extends MyBaseActivity implements View.OnClickListener, OnRefreshListener, RequestListern, OnLoadmoreListener {
    private ImageView mImgBackMain;
    private ImageView mImgDelete;
    private EditText mEdtSeek;
    private TextView mTxtSeek;
    private ListView search_listview;
    private SmartRefreshLayout refresh_layout;

    private List<String> mList = new ArrayList<>(); //搜索记录
    /**
     * Handed to the adapter in setView and only changed in place with clear and addAll, each
     * change followed by notifyDataSetChanged; item clicks index into it by position.
     */
    private List<SearchBean.DataListBean> data = new ArrayList<>();
    /**
     * Holds only the rows of the most recent response; OnSucess appends them to data.
     */
    private List<SearchBean.DataListBean> dataList;
    private RelativeLayout layout;
    private RelativeLayout history_layout; //搜索历史布局
    private LinearLayout noData;
    private List<String> historyRecordList;
    private FlowGroupView hot_flowlayout,mSeekHistory;
    private int flag; //接受值
    /**
     * Sent with both the hot-tag request and the search request; it stays null when the intent
     * flag matches none of 555, 666, 777 and 888.
     */
    private String type; //模块类型
    private double userLng, userlat ; //用户经纬度
    private SearchListViewAdapter listViewAdapter;
    private String text; //搜索关键字
    private SearchRequest searchRequest;
    private SearchHotRequest hotRequest;

    /**
     * Only message 1 is ever sent. Handling it runs StartSearch, which reads the box at that
     * moment, so the search uses the latest text rather than the text at the time of the edit.
     */
    public Handler mHandler = new Handler() {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StartSearch();
        }
    };
    /**
     * Page number, counted from 1 and sent as a string. Edits and refresh reset it to 1, and load
     * more advances it.
     */
    private int pageNo = 1; //开始页
    /**
     * OnSucess compares each page against the literal 6, so this value and that check must change
     * together.
     */
    private String pageNum = "6"; //条数
    /**
     * These two flags tell OnSucess and OnError whether the pending response answers a load more
     * or a refresh. A plain search after an edit has isLoadMore false and keeps whatever isFresh
     * was last set to.
     */
    private boolean isLoadMore = false; //是否加载更多;
    private boolean isFresh = false; //是否刷新
    private ArrayList<String> names;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The coordinates are copied once here, so later changes to Contast.lat and Contast.lng do
        // not reach this screen's requests.
        userlat = Contast.lat;
        userLng = Contast.lng;
        flag = getIntent().getFlags();
        //根据不同的flag进行不同的请求
        if (flag == 555) {  //全部
            type = "";
        } else if (flag == 666) {
            type = "100001";
        } else if (flag == 777) { //找球场
            type = "100003";
        } else if (flag == 888) { //俱乐部
            type = "100002";
        }
        // setView runs before searchRequest exists. This works because searches start only from
        // the handler after a text change, never during setView itself.
        setView();
        searchRequest = new SearchRequest();

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setView() {
        layout = (RelativeLayout) findViewById(R.id.search_layout);
        noData = (LinearLayout) findViewById(R.id.nodata);
        mImgBackMain = (ImageView) findViewById(R.id.img_back_main);
        mEdtSeek = (EditText) findViewById(R.id.edt_seek);

        mTxtSeek = (TextView) findViewById(R.id.txt_seek);

        //listview展示
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadmoreListener(this);
        mImgDelete = (ImageView) findViewById(R.id.img_delete);

        //listview展示
        search_listview = (ListView) findViewById(R.id.search_list);
        listViewAdapter = new SearchListViewAdapter(this);
        listViewAdapter.setList(data);
        search_listview.setAdapter(listViewAdapter);
        listViewAdapter.setOnItemClickListern(new SearchListViewAdapter.OnItemClickListern() {
            @Override
            public void OnItemCilcklistern(int position) {
                // This local type shadows the field. It is the row's own type code, not the
                // screen's filter, so an unfiltered search can open any of the three detail
                // screens.
                String type = data.get(position).getType();
                Intent intent = new Intent();
                switch (type){
                    case "100001": //远足课程
                        intent.setClass(SearchActivity.this, CourseIntroductionActivity.class);
                        intent.putExtra("CourseIntrducekey",data.get(position).getKey());
                        // The course key is also written to preferences under the same name as the
                        // intent extra.
                        Pref_Utils.putString(SearchActivity.this, "CourseIntrducekey", data.get(position).getKey());
                        break;
                    case "100002": //俱乐部
                        intent.setClass(SearchActivity.this, TendDepositDetailsActivity.class);
                        intent.putExtra("key",data.get(position).getKey());
                        break;
                    case "100003": //球场馆
                        intent.setClass(SearchActivity.this,StadiumDetailsActivity.class);
                        intent.putExtra("key",data.get(position).getKey());
                        break;
                }
                startActivity(intent);
            }
        });
        history_layout = (RelativeLayout) findViewById(R.id.history_layout);
        hot_flowlayout = (FlowGroupView) findViewById(R.id.hot_flowlayout);
        mSeekHistory = (FlowGroupView) findViewById(R.id.history_flowlayout);
        // The hot tags arrive later through the request callback, while the history is read at
        // once from the cache.
        initHotData(); //初始化热门标签
        setHistoryData(); //初始化历史数据
        mImgDelete.setOnClickListener(this);

        mEdtSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box hides the result area. The delayed search below still fires,
                // but StartSearch skips empty text.
                if (s.length() == 0) {
                    refresh_layout.setVisibility(View.GONE);
                    search_listview.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                } else {
                 // A non-empty change starts over at page 1. The old rows are cleared right away
                 // so they never mix with results for the new text.
                 data.clear();
                 listViewAdapter.notifyDataSetChanged();
                  pageNo =1;
                  isLoadMore = false;
                    refresh_layout.setVisibility(View.VISIBLE);
                    search_listview.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                }
                // A change drops the search still pending, so one search runs per pause in typing.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 100);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initHotData() {
        hotRequest = new SearchHotRequest();
        hotRequest.requestBestData(SearchActivity.this, type, new RequestListern() {
            @Override
            public void OnSucess(String result) {
                // A null result is ignored, and a state code other than "200" adds no tags.
                if(result!=null){
                    SearchHotBean bean = new Gson().fromJson(result, SearchHotBean.class);
                    if(bean.getStateCode().equals("200")){
                        List<SearchHotBean.DataListBean> dataList = bean.getDataList();
                        for(int i=0;i<dataList.size();i++){
                            String searchVal = dataList.get(i).getSearchVal();
                            // Each hot tag becomes one button in hot_flowlayout, in response
                            // order.
                            addTextView(searchVal);
                        }
                    }
                }
            }

            @Override
            public void OnError(Exception error) {

            }
        });
    }
    /**
     * 动态生成TextView
     *
     * @param str
     */
    private void  addTextView(String str) {
        // Builds one hot-tag button, 40 dp high, with raw pixel margins of 15 left, 10 top, 10
        // right and 15 bottom.
        Button tv = new Button(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(15, 10, 10, 15);
        params.height = Dip2PxUtils.dip2px(SearchActivity.this, 40);
        tv.setLayoutParams(params);
        tv.setText(str);
        tv.setTextSize(15f);
        tv.setBackgroundResource(R.drawable.searchbutton_background);
        tv.setTextColor(getResources().getColor(R.color.black));
        initEvents(tv);
        hot_flowlayout.addView(tv);
    }

    /**
     * Same as addTextView, except that the text is centred and the button goes into the history
     * flow layout.
     */
    private void addTextView2(String str) {
        Button tv = new Button(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(15, 10, 10, 15);
        params.height = Dip2PxUtils.dip2px(SearchActivity.this, 40);
        tv.setLayoutParams(params);
        tv.setText(str);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15f);
        tv.setBackgroundResource(R.drawable.searchbutton_background);
        tv.setTextColor(getResources().getColor(R.color.black));
        initEvents(tv);
        mSeekHistory.addView(tv);
    }
    private void initEvents(final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the TextWatcher. A tag click therefore clears the
                // results, resets paging and schedules a search for that tag.
                mEdtSeek.setText(""+tv.getText());

            }
        });

    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setHistoryData() {
        // Entries come newest first, because save prepends each new term.
        List<String> strings = initSearchHistory();
        Log.i("===搜索记录",""+strings.size());
        // With no history, both the history layout and its flow layout are hidden.
        if (strings.size() != 0) {
            history_layout.setVisibility(View.VISIBLE);
            history_layout.setVisibility(View.VISIBLE);
            for(int i=0;i<strings.size();i++){
                addTextView2(strings.get(i));
            }

        } else {
            history_layout.setVisibility(View.GONE);
            mSeekHistory.setVisibility(View.GONE);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void StartSearch() {
        // Empty text sends nothing and saves nothing. Otherwise the term is saved, then page
        // pageNo is requested. The history buttons built in onCreate are not rebuilt here.
        text = mEdtSeek.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            save(text);
            searchRequest.requestBestData(SearchActivity.this, text, type, userLng, userlat, String.valueOf(pageNo), pageNum, SearchActivity.this);
        }
    }


    /**
     * 保存搜索记录至本地
     *
     * @param text
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void save(String text) {
        // The cache is one string of terms joined by commas, newest first. With a cache of
        // golf,tennis, saving hike stores hike,golf,tennis. The duplicate check looks for the term
        // anywhere in the whole string, so saving golf, or just gol, leaves the cache unchanged.
        String oldCache = SearchHistoryCacheUtils.getCache(this);
        StringBuilder builder = new StringBuilder(text);
        if (oldCache == null) {
            SearchHistoryCacheUtils.setCache(builder.toString(), this);
            updateData();
        } else {
            builder.append("," + oldCache);
            if (!oldCache.contains(text)) {
                SearchHistoryCacheUtils.setCache(builder.toString(), this);
                updateData();
            }

        }
    }

    private List<String> initSearchHistory() {
        String cache = SearchHistoryCacheUtils.getCache(this);
        historyRecordList = new ArrayList<>();
        if (cache != null) {
            // Splitting on commas means a term that itself contains a comma comes back as separate
            // entries.
            String[] cacheRecord = cache.split(",");
            for (String record : cacheRecord) {
                historyRecordList.add(record);
            }
        }
        return historyRecordList;
    }


    private void updateData() {
        String cache = SearchHistoryCacheUtils.getCache(this);
        if (cache != null) {
            String[] cacheRecord = cache.split(",");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Only the delete icon is registered with this listener.
        int id = v.getId();
        switch (id) {
            case R.id.img_delete: //点击删除搜索记录
                ClearSearchHistory();
                break;
        }
    }

    /**
     * 清空所有的搜索记录
     */
    public void ClearSearchHistory() {
        // The history buttons stay in mSeekHistory; they are only hidden together with their
        // layout.
        SearchHistoryCacheUtils.ClearCache(this);
        updateData();
        mList.clear();

        history_layout.setVisibility(View.GONE);
        mSeekHistory.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh reloads page 1 for the last searched text. isFresh makes OnSucess clear the old
        // rows first, and load more is turned back on because the new first page may be full.
        isFresh = true;
        isLoadMore = false;
        pageNo = 1;

        refresh_layout.setEnableLoadmore(true);
        searchRequest.requestBestData(SearchActivity.this, text, type, userLng, userlat, String.valueOf(pageNo), pageNum, SearchActivity.this);
    }

    @Override
    public void OnSucess(String result) {
        if (result != null) {
           SearchBean searchBean = new Gson().fromJson(result, SearchBean.class);
             // dataList is read before the state code is checked.
             dataList = searchBean.getDataList();
            if (searchBean.getStateCode().equals("200")) {
                // An empty page with code 200 ends the load-more gesture and turns off further
                // loading.
                if(dataList.size() ==0){
                    refresh_layout.finishLoadmore(2000);
                    isLoadMore = false;
                    refresh_layout.setEnableLoadmore(false);
                }

                 if (isFresh) {
                    data.clear();
                  refresh_layout.finishRefresh(2000);
                }
                // A page shorter than 6 rows is treated as the last one. For example, a page of 4
                // rows turns load more off, while a full page of 6 turns it back on.
                if(dataList.size()<6){
                  refresh_layout.setEnableLoadmore(false);
              }else{
                  refresh_layout.setEnableLoadmore(true);
              }
                if (isLoadMore) {
                    refresh_layout.finishLoadmore(2000);
                }
                refresh_layout.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
                // Rows are appended. After a refresh (cleared above) the list holds page 1 only;
                // after a load more it holds every page so far.
                data.addAll(dataList);
                Log.i("========data",""+data.size());
                listViewAdapter.notifyDataSetChanged();
            }else if(searchBean.getStateCode().equals("204")){
                if(isLoadMore){
                    refresh_layout.setEnableLoadmore(true);
                    refresh_layout.finishLoadmore(2000);
                    refresh_layout.setVisibility(View.VISIBLE);
                    search_listview.setVisibility(View.VISIBLE);
                }else if(!isLoadMore){
                    refresh_layout.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void OnError(Exception error) {
        // The spinner closes for whichever gesture was pending. After a failed load more, pageNo
        // steps back: if page 3 fails it returns to 2, and the next load more asks for 3 again.
        if (isFresh) {
            refresh_layout.finishRefresh(2000);
        }
        if (isLoadMore) {
            pageNo--;
            refresh_layout.finishLoadmore(2000);
        }
        Toast.makeText(SearchActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page advances before the request; OnError rolls it back, a 204 does not.
        pageNo ++;
        isLoadMore = true;
        isFresh = false;
        searchRequest.requestBestData(SearchActivity.this, text, type, userLng, userlat, String.valueOf(pageNo), pageNum, SearchActivity.this);
    }
    //点击返回

    public void finish(View view){
        finish();
    }

}
