/*
 * Shows a paged list from TenDespositRequest with pull-to-refresh, load-more, a search link and
 * two filter popups. One popup filters by area and the other by a screen option. The filter fields
 * and pageNo are shared state: every request reads them, and every list response comes back to
 * this activity's OnSucess or OnError, which append to recycleData or roll back the page. The area
 * list and the screen option list load asynchronously, and their popups open only after that data
 * has arrived. Chosen rows are saved in preferences under position1, position2 and position3 and
 * restored when a popup is rebuilt.
 */
package com.selvebex.ylm.xwactivity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.SearchActivity;
import com.selvebex.ylm.xwadapter.CourseListViewAdapter2;
import com.selvebex.ylm.xwadapter.CourseListViewAdapter3;
import com.selvebex.ylm.xwadapter.CourseListViewAdapter4;
import com.selvebex.ylm.xwadapter.TendDepositRecycleViewAdapter;
import com.selvebex.ylm.xwbean.AreaBean;
import com.selvebex.ylm.xwbean.TendDepositBean;
import com.selvebex.ylm.xwbean.TendScreenBean;
import com.selvebex.ylm.xwcustom.MyPopupWindow;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.AreaRequest;
import com.selvebex.ylm.xwrequest.TenDespositRequest;
import com.selvebex.ylm.xwrequest.TendScreenRequest;
import com.selvebex.ylm.xwutils.Contast;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own RequestListern for list requests only. The area and screen-option
 * requests use separate anonymous listeners, so their responses never reach OnSucess or OnError
 * here.
 */
public class TendDepositActivity extends MyBaseActivity implements OnRefreshListener, View.OnClickListener, RequestListern,OnLoadmoreListener {

    private LinearLayout school, screen;
    private TextView school_text, screen_text, search_text;
    private ImageView school_image, screen_image;  //右下角的下拉箭头
    private CourseListViewAdapter2 courseListViewAdapter;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recycle;
    private LinearLayout nodata;
    private LinearLayoutManager layoutManager;
    /**
     * Sent to AreaRequest once in initAreaRequest to fetch the area tree.
     */
    private String areLevel="100002";
    /**
     * Stays null until the area response is parsed, and initSchoolPopupWindow refuses to open
     * while it is null or holds fewer than two entries.
     */
    private List<AreaBean.DataListBean> areaBeanDataList;//区域等级
    /**
     * One-based page index, sent as a string. onLoadmore increments it before requesting, OnError
     * decrements it again, and every filter change or refresh resets it to 1.
     */
    private int pageNo = 1;
    /**
     * isLoadMore and isFresh tell OnSucess whether to finish a load-more animation or to clear old
     * rows and finish a refresh.
     */
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    /**
     * Sent unchanged with every list request.
     */
    private String merchantType="100002"; //商家类型
    /**
     * Latitude and longitude are copied from Contast in onCreate, before the first list request
     * sends them.
     */
    private double longitude; //经度
    private double latitude; //纬度
    private String distance="";//距离
    /**
     * Holds the area name chosen in the right-hand area list, or empty when no area filter
     * applies.
     */
    private String circle="";//商圈
    /**
     * coach and idqualCert are set from the screen popup, and choosing one of them clears the
     * other.
     */
    private String coach="";
    private String idqualCert="";
    private String areaLeave="";//区域级别
    /**
     * Page size sent with each list request.
     */
    private String pageNum="6";//每页条数

    private TenDespositRequest tenDespositRequest;
    private TendScreenRequest screenRequest;
    private AreaRequest areaRequest;
    private TendDepositRecycleViewAdapter recycleViewAdapter;
    /**
     * Rows from the most recent list response only, before they are appended to recycleData.
     */
    private List<TendDepositBean.DataListBean> dataList;
    /**
     * The adapter's backing list: rows accumulate here across pages and are cleared before each
     * page-1 request or refresh.
     */
    private ArrayList<TendDepositBean.DataListBean> recycleData = new ArrayList<>();
    /**
     * Copy of screenList handed to each new screen adapter, refilled every time the popup opens.
     */
    private List<TendScreenBean.DataListBean> screenData = new ArrayList<>();
    /**
     * Null until the screen-option response arrives with state code "200", and the screen popup
     * does nothing while it is null.
     */
    private List<TendScreenBean.DataListBean> screenList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initRecycleViewData because the adapter is attached to the
        // RecyclerView found there, and the coordinates must be set before initRecycleViewRequest
        // sends them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tend_deposit);
        // The loading dialog stays up until the first list response arrives in OnSucess, or the
        // request fails in OnError.
        showDialog();
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.tab_line),0);
        initRecycleViewData();
        initAreaRequest();
        latitude = Contast.lat;
        longitude = Contast.lng;
        initRecycleViewRequest();

        }

    /**
     * Creates the request object that onRefresh, onLoadmore and every filter handler reuse, so it
     * must run before any of them can fire. It asks for page 1 with the initial filters and then
     * starts loading the screen options.
     */
    private void initRecycleViewRequest() {
        tenDespositRequest = new TenDespositRequest();
        tenDespositRequest.requestBestData(this, merchantType, longitude, latitude, distance, circle, areaLeave,
                idqualCert, coach, pageNum, String.valueOf(pageNo), this);


        /**
         * 筛选数据
         */

        initSrceenData();

    }

    /**
     * Fetches and parses the screen options. Only a "200" state code stores them, and on a failure
     * or any other code screenList stays null, so tapping the screen tab has no effect.
     */
    private void initSrceenData() {
        screenRequest = new TendScreenRequest();
        screenRequest.requestBestData(this, new RequestListern() {
            @Override
            public void OnSucess(String string) {
                if (string != null) {
                    Gson gson = new Gson();
                    TendScreenBean screenBean = gson.fromJson(string, TendScreenBean.class);
                    if (screenBean.getStateCode().equals("200")) {
                        screenList = screenBean.getDataList();


                    }
                }

            }

            @Override
            public void OnError(Exception error) {

            }
        });

    }

    /**
     * The adapter holds recycleData itself, so rows added to that list show up after
     * notifyDataSetChanged without a new setData call.
     */
    private void initRecycleViewData() {
        recycleViewAdapter = new TendDepositRecycleViewAdapter(this);
        recycleViewAdapter.setData(recycleData);
        recycle.setAdapter(recycleViewAdapter);
    }

    /**
     * Looks up the tabs, arrows, refresh layout, empty view and list, and registers this activity
     * as the click, refresh and load-more listener.
     */
    private void initView() {
        school = (LinearLayout) findViewById(R.id.school);
        school.setOnClickListener(this);
        school_image = (ImageView) findViewById(R.id.area_image);
        school_text = (TextView) findViewById(R.id.area_text);

        screen = (LinearLayout) findViewById(R.id.screen);
        screen.setOnClickListener(this);
        screen_text = (TextView) findViewById(R.id.screen_text);
        screen_image = (ImageView) findViewById(R.id.screen_image);

        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refresh_layout.setOnRefreshListener(this);

        refresh_layout.setOnLoadmoreListener(this);

        nodata = (LinearLayout) findViewById(R.id.nodata);

        recycle = (RecyclerView) findViewById(R.id.tenddeposit_recycle);
        layoutManager = new LinearLayoutManager(this);
        recycle.setLayoutManager(layoutManager);
        //设置搜索
        search_text = (TextView) findViewById(R.id.stadium_searchtext);
        search_text.setOnClickListener(this);

    }

    /**
     * Reloads page 1 with the current filters. isFresh makes OnSucess drop the old rows, and
     * load-more is re-enabled in case an empty page disabled it.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isFresh = true;
        isLoadMore = false;
        pageNo = 1;
        refresh_layout.setEnableLoadmore(true);
        tenDespositRequest.requestBestData(this, merchantType, longitude, latitude, distance, circle, areaLeave,
                idqualCert, coach, pageNum, String.valueOf(pageNo), this);
    }

    /**
     * Routes taps on the screen tab, the search text and the area tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.screen:
                //筛选
                initScreenPopuWindow(1);
                break;

            case R.id.stadium_searchtext:
                //点击搜索
                Intent intent = new Intent(this, SearchActivity.class);
                intent.setFlags(888);
                startActivity(intent);
                break;

            case R.id.school:

                //区域
                initSchoolPopupWindow();

                break;

        }
    }

    /**
     * Builds a new full-screen screen popup on each call and returns at once if the options have
     * not loaded. flage is passed on to the adapter unchanged.
     */
    private void initScreenPopuWindow(int flage) {
        if (screenList == null) return;
        screen_image.setImageResource(R.mipmap.drop_down_selected_icon);
        View view = getLayoutInflater().inflate(R.layout.screen_popuwindow, null);
        final TextView txt_all_stadiumtypr;
        final MyPopupWindow screen_popuwindow;
        final LinearLayout popuplayout;
        txt_all_stadiumtypr = (TextView) view.findViewById(R.id.txt_all_stadiumtypr);
        popuplayout = (LinearLayout) view.findViewById(R.id.screen_layout);
        final ListView screen_list = (ListView) view.findViewById(R.id.screen_list);

        screen_popuwindow = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A touch on the popup's backdrop dismisses it. Returning false lets the touch go on to
        // other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (screen_popuwindow != null && screen_popuwindow.isShowing()) {
                    screen_popuwindow.dismiss();
                }
                return false;
            }
        });
        screen_popuwindow.setTouchable(true);
        screen_popuwindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        screen_popuwindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        screen_popuwindow.setFocusable(true);
        screen_popuwindow.setAnimationStyle(R.style.courseppopmenu_animation);
        getWindow().getAttributes();
        screen_popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                screen_image.setImageResource(R.mipmap.drop_down_unselected_icon);

            }
        });
        // Showing the popup before filling its list is fine because the adapter is attached right
        // after, in the same UI pass.
        screen_popuwindow.showAsDropDown(screen);
        screenData.clear();
        screenData.addAll(screenList);
        courseListViewAdapter = new CourseListViewAdapter2(this, screenData);
        courseListViewAdapter.setFlage(flage);
        screen_list.setAdapter(courseListViewAdapter);
        // Sets the backdrop to alpha 125 of 255, about half transparent, only once the popup is
        // showing.
        if (screen_popuwindow != null && screen_popuwindow.isShowing()) {
            popuplayout.getBackground().setAlpha(125);
        }
        //恢复上次选中的筛选项
        if (Pref_Utils.getInt(this, "position3", 0) != 0) {
            courseListViewAdapter.changeSelected(Pref_Utils.getInt(this, "position3", 0));
        }
        // The "全部" row clears both screen filters but keeps the area filters, then reloads page 1.
        txt_all_stadiumtypr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screen_text.setText("全部");
                if (screen_popuwindow != null && screen_popuwindow.isShowing()) {
                    screen_popuwindow.dismiss();
                }
                showDialog();
                recycleData.clear();
                idqualCert="";
                coach="";
                pageNo = 1;
                tenDespositRequest.requestBestData(TendDepositActivity.this, merchantType, longitude, latitude, distance, circle, areaLeave,
                        idqualCert, coach, pageNum, String.valueOf(pageNo), TendDepositActivity.this);
            }
        });

        // The choice is saved and highlighted before any request. Entries whose type is null
        // change only the label and the highlight. Otherwise the name picks the filter: "资质" sets
        // idqualCert from the entry's val and clears coach, "辅导" does the reverse, and any other
        // name leaves both unchanged but still reloads page 1. For example, picking a "辅导" entry
        // with val "3" sends coach "3" and an empty idqualCert.
        courseListViewAdapter.setOnClickListern(new CourseListViewAdapter2.OnClickListern() {

            @Override
            public void onListern(int position, List<TendScreenBean.DataListBean> data) {
                screen_text.setText("" + data.get(position).getName());
                courseListViewAdapter.changeSelected(position);
                Pref_Utils.putInt(TendDepositActivity.this, "position3", position);
                TendScreenBean.DataListBean dataListBean = data.get(position);
                if (screen_popuwindow != null && screen_popuwindow.isShowing()) {
                    screen_popuwindow.dismiss();

                }
                if (dataListBean.getType() != null){
                    showDialog();
                    recycleData.clear();

                    String name = dataListBean.getName();
                    if (name.equals("资质")){
                        idqualCert=dataListBean.getVal();
                        coach="";
                    }else if (name.equals("辅导")){
                        coach=dataListBean.getVal();
                        idqualCert="";
                    }
                    pageNo = 1;
                    tenDespositRequest.requestBestData(TendDepositActivity.this, merchantType, longitude, latitude, distance, circle, areaLeave,
                            idqualCert, coach, pageNum, String.valueOf(pageNo), TendDepositActivity.this);
                }

            }
        });


    }


    /**
     * This is a two-level area picker. The left list shows areaBeanDataList and the right list
     * shows the children of the chosen entry. It reads areaBeanDataList, which initAreaRequest
     * fills asynchronously, and opens only once that holds entry 1.
     */
    private void initSchoolPopupWindow() {
        if (areaBeanDataList == null || areaBeanDataList.size() < 2) return;
        school_image.setImageResource(R.mipmap.drop_down_selected_icon);
        final MyPopupWindow nearby_popuwindow;
        final LinearLayout popuplayout;
        View view = getLayoutInflater().inflate(R.layout.nearby_popupwindow, null);
        TextView allData = (TextView) view.findViewById(R.id.course_alltext);
        popuplayout = (LinearLayout) view.findViewById(R.id.nearby_layout);

        nearby_popuwindow = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
                    nearby_popuwindow.dismiss();
                }
                return false;
            }
        });
        nearby_popuwindow.setTouchable(true);
        nearby_popuwindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        nearby_popuwindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        nearby_popuwindow.setFocusable(true);
        nearby_popuwindow.setAnimationStyle(R.style.courseppopmenu_animation);
        getWindow().getAttributes();
        nearby_popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                school_image.setImageResource(R.mipmap.drop_down_unselected_icon);

            }
        });
        nearby_popuwindow.showAsDropDown(school);


        if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
            popuplayout.getBackground().setAlpha(125);
        }
        //全部区域
        ListView listView1 = (ListView) view.findViewById(R.id.nearby_listview1);
        ArrayList<AreaBean.DataListBean> areas = new ArrayList<>();
        areas.addAll(areaBeanDataList);
        final CourseListViewAdapter3 adapter = new CourseListViewAdapter3(this, areas);
        listView1.setAdapter(adapter);

        final ListView listView2 = (ListView) view.findViewById(R.id.nearby_listview2);
        final CourseListViewAdapter4 adapter2 = new CourseListViewAdapter4(this);

        //初始化第二个
        adapter2.setList(areaBeanDataList.get(1).getAreaChild());
        listView2.setAdapter(adapter2);


        // A nonzero position1 picks which entry's children are shown, and position2 picks the
        // highlighted child. position2 is only restored together with a nonzero position1.
        if (Pref_Utils.getInt(this, "position1", 0) != 0) {
            adapter2.setList(areas.get(Pref_Utils.getInt(this, "position1", 0)).getAreaChild());
            listView2.setAdapter(adapter2);
            adapter2.changeSelected(Pref_Utils.getInt(this, "position2", 0));
        }
        if (Pref_Utils.getInt(this, "position1", 0) != 0) {
            adapter.changeSelected(Pref_Utils.getInt(this, "position1", 0));
        }
        adapter.setOnClickListern(new CourseListViewAdapter3.OnClickListern() {
            @Override
            public void onListern(int position, ArrayList<AreaBean.DataListBean> data) {

                // Row 0 drops the area filters (circle, areaLeave) and keeps coach and idqualCert.
                // Execution then falls through, so the selection is still saved and entry 0's
                // children fill the right list.
                if (position == 0){
                    if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
                        nearby_popuwindow.dismiss();
                    }
                    school_text.setText("全部区域");
                    circle = "";
                    areaLeave = "";
                    showDialog();
                    recycleData.clear();
                    pageNo = 1;
                    tenDespositRequest.requestBestData(TendDepositActivity.this, merchantType, longitude, latitude, distance, circle, areaLeave,
                            idqualCert, coach, pageNum, String.valueOf(pageNo), TendDepositActivity.this);
                }
                // For every row, the left index is saved and the right list is reloaded with that
                // entry's children, with child 0 highlighted. Only row 0 also sends a request.
                Pref_Utils.putInt(TendDepositActivity.this, "position1", position);
                adapter.changeSelected(position);
                adapter2.setList(areaBeanDataList.get(position).getAreaChild());
                listView2.setAdapter(adapter2);
                adapter2.changeSelected(0);

            }
        });
        // A child tap saves position2 and dismisses the popup. If the child has an area name, that
        // name and its level become circle and areaLeave and page 1 is reloaded, while the screen
        // filters stay as they are. A null name changes only the label.
        adapter2.setOnClickListern(new CourseListViewAdapter4.OnClickListern() {
            @Override
            public void onListern(int position, List<AreaBean.DataListBean.AreaChildBean> data) {
                adapter2.changeSelected(position);
                Pref_Utils.putInt(TendDepositActivity.this, "position2", position);
                school_text.setText("" + data.get(position).getAreaName());
                String areaName = data.get(position).getAreaName();
                String arealevel = data.get(position).getAreaLevel();
                if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
                    nearby_popuwindow.dismiss();
                }
                if (areaName != null){
                    showDialog();
                    recycleData.clear();
                    circle = areaName;
                    areaLeave = arealevel;
                    pageNo = 1;
                    tenDespositRequest.requestBestData(TendDepositActivity.this, merchantType, longitude, latitude, distance, circle, areaLeave,
                            idqualCert, coach, pageNum, String.valueOf(pageNo), TendDepositActivity.this);
                }

            }
        });
        // This does the same as left row 0 but labels the tab "全部". coach and idqualCert are
        // kept.
        allData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
                    nearby_popuwindow.dismiss();
                }
                school_text.setText("全部");
                circle = "";
                areaLeave = "";
                showDialog();
                recycleData.clear();
                pageNo = 1;
                tenDespositRequest.requestBestData(TendDepositActivity.this, merchantType, longitude, latitude, distance, circle, areaLeave,
                        idqualCert, coach, pageNum, String.valueOf(pageNo), TendDepositActivity.this);
            }
        });

    }




    /**
     * Closes the activity and ignores the View argument.
     */
    public void finish(View view) {
        finish();
    }

    /**
     * Fetches the area tree with areLevel. Unlike the screen-option request, it checks no state
     * code and stores whatever list the response parses to. Failures are ignored, which leaves the
     * area popup closed.
     */
    private void initAreaRequest(){
        areaRequest = new AreaRequest();
        areaRequest.requestBestData(this, areLevel, new RequestListern() {
            @Override
            public void OnSucess(String string) {
                if (string != null){
                    Gson gson = new Gson();
                    AreaBean areaBean = gson.fromJson(string, AreaBean.class);
                    areaBeanDataList=areaBean.getDataList();
                }

            }

            @Override
            public void OnError(Exception error) {

            }
        });
    }


    /**
     * Handles every list response: the first load, refreshes, load-more pages and filter changes.
     * The loading dialog is dismissed only for a non-null response. State "200" appends the page,
     * and "204" ends paging or shows the empty view.
     */
    @Override
    public void OnSucess(String string) {

        if (string != null) {
            dissMissDialog();
            Gson gson = new Gson();
            TendDepositBean activitysBean = gson.fromJson(string, TendDepositBean.class);

            Log.i("=====状态1", activitysBean.getStateCode() + "");

            dataList = activitysBean.getDataList();
            if (activitysBean.getStateCode().equals("200")) {

                // An empty page means no further rows, so load-more is disabled here.
                if (dataList.size() == 0) {
                    isLoadMore = false;
                    refresh_layout.setEnableLoadmore(false);

                }

                // A refresh replaces the rows, so the old ones are cleared before this page is
                // appended.
                if (isFresh) {
                    recycleData.clear();
                    refresh_layout.finishRefresh(2000);


                }
                if (dataList.size() < 6) {
                    refresh_layout.setEnableLoadmore(true);
                }
                if (isLoadMore) {
                    refresh_layout.finishLoadmore(2000);
                }
                // The list and empty view are switched back in case an earlier page-1 "204" showed
                // the empty view.
                refresh_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                recycleData.addAll(dataList);
                recycleViewAdapter.notifyDataSetChanged();

            } else if (activitysBean.getStateCode().equals("204")) {
                // With state "204" beyond page 1, only the load-more animation ends, the rows
                // already shown stay, and pageNo is not rolled back. On page 1 the list is hidden
                // and the empty view is shown. For example, loading more to page 3 and getting
                // "204" keeps pages 1 and 2 on screen.
                if (pageNo > 1) {
                    refresh_layout.setEnableLoadmore(true);
                    refresh_layout.finishLoadmore(2000);
                    Log.i("=====状态2", activitysBean.getStateCode() + "");

                } else {
                    refresh_layout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    Log.i("=====状态3", activitysBean.getStateCode() + "");
                }
            }
        }
    }

    /**
     * Ends whichever animation is running and undoes the increment from onLoadmore, so the next
     * load-more asks for the same page again. On page 1, pageNo stays at 1.
     */
    @Override
    public void OnError(Exception error) {
        dissMissDialog();
        if (isFresh) {
            refresh_layout.finishRefresh(2000);
        }
        if (pageNo > 1) {
            pageNo--;
            refresh_layout.finishLoadmore(2000);
        }
        Toast.makeText(this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the next page with the current filters. isFresh is cleared so OnSucess appends rows
     * instead of replacing them.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        pageNo++;
        isLoadMore = true;
        isFresh = false;
        tenDespositRequest.requestBestData(this, merchantType, longitude, latitude, distance, circle, areaLeave, idqualCert, coach, pageNum, String.valueOf(pageNo), this);

    }
}
