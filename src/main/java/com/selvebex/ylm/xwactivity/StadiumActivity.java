/*
 * Shows a paged list of merchants of one fixed type from a server endpoint, with two drop-down
 * filters: area (a two-level list) and type. onCreate starts background loads of the area and type
 * lists and requests page 1 with empty filters. Each filter choice sets one or more query fields
 * (circle, areaLeave, merchantClass), clears course_data, resets pageNo to 1 and calls setPage.
 * Pull-to-refresh and load-more change pageNo and the isFresh/isLoadMore flags before calling
 * setPage. setPage's callback reads those flags to decide whether to clear the list, which spinner
 * to stop and whether more pages may be loaded, then appends rows to course_data, the list the
 * RecyclerView adapter shows. Chosen rows are saved under the preference keys position1, position2
 * and position3, so a reopened popup highlights the previous choice again.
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
import com.selvebex.ylm.adapter.CourseRecycleviewAdapter;
import com.selvebex.ylm.adapter.CourseTypeListViewAdapter2;
import com.selvebex.ylm.bean.StaduimTypeRequest;
import com.selvebex.ylm.bean.TendTypeBean;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwadapter.CourseListViewAdapter3;
import com.selvebex.ylm.xwadapter.CourseListViewAdapter4;
import com.selvebex.ylm.xwbean.AreaBean;
import com.selvebex.ylm.xwbean.CourseIntroduceBean;
import com.selvebex.ylm.xwcustom.MyPopupWindow;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.AreaRequest;
import com.selvebex.ylm.xwrequest.TenDespositRequest;
import com.selvebex.ylm.xwutils.Contast;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.StatusBarUtil;
import com.selvebex.ylm.xwutils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StadiumActivity extends MyBaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {
    private TenDespositRequest tenDespositRequest;
    private TextView stadium_searchtext;
    private LinearLayout area_tab;
    private ImageView area_image;
    private TextView area_text;
    private LinearLayout type_tab;
    private TextView type_text;
    private ImageView type_image;
    private int screenHeight;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    private CourseRecycleviewAdapter recycleAdapter;
    private AreaRequest areaRequest;
    /**
     * Starts empty, so the area popup cannot open until initAreaRequest replaces this list with
     * the server's list.
     */
    private List<AreaBean.DataListBean> areaBeanDataList = new ArrayList<>();
    private List<CourseIntroduceBean.DataListBean> dataList;
    /**
     * This list is handed to recycleAdapter in initView. It is only cleared and refilled in place,
     * never reassigned, so notifyDataSetChanged always refers to the list the adapter holds.
     */
    private List<CourseIntroduceBean.DataListBean> course_data=new ArrayList<>();
    private LinearLayout nodata;
    private ArrayList<TendTypeBean.DataListBean> screenData = new ArrayList<>();
    private StaduimTypeRequest screenRequest;
    private List<TendTypeBean.DataListBean> screenList;
    private CourseTypeListViewAdapter2 courseListViewAdapter;
    /**
     * One-based page index sent as pageNo. Load-more adds one, refresh and every filter change
     * reset it to 1, and a failed request takes one back off.
     */
    private int pageNo = 1;
    /**
     * These two flags tell the response handler which spinner to finish and whether to drop the
     * old rows. Filter changes leave them as the last refresh or load-more set them.
     */
    private boolean isLoadMore = false;
    private boolean isFresh = false;
    /**
     * The query fields below are concatenated into setPage's URL. Empty strings go out as empty
     * values, which is the state the "all" choices restore.
     */
    private String merchantType = "100003";
    private String distance="";
    private String circle = "";
    private String merchantClass = "";
    private String coach = "";
    private String idqualCert = "";
    /**
     * Page size sent to the server. The literal 6 in setPage's onResponse depends on it, so change
     * both together.
     */
    private String pageNum = "6";
    private String areLevel = "100003";
    /**
     * Copied once from Contast in onCreate and not refreshed while the activity lives.
     */
    private double latitude;
    private double longitude;
    /**
     * Level of the chosen sub-area, sent together with circle. It is cleared when the top area
     * entry (index 0) is picked.
     */
    private String areaLeave="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stadium);
        screenHeight = Utils.getScreenHeight(this);
        // Runs before any request starts, because the response callbacks use refresh_layout,
        // nodata and recycleAdapter.
        initView();

        StatusBarUtil.setColor(this,getResources().getColor(R.color.tab_line),0);
        // Loading dialog. Each setPage callback closes it with dissMissDialog, whether the request
        // succeeds or fails.
        showDialog();
        // Read before setPage because the request URL includes the user's coordinates.
        latitude = Contast.lat;
        longitude = Contast.lng;
        // Area and type lists load in the background. The popups read them later and do nothing
        // until they have arrived.
        initAreaRequest();
        initTypeData();
        // First page with every filter empty.
        setPage();
    }

    /**
     * Parses the reply into AreaBean without checking a state code. If the request fails or the
     * reply is null, areaBeanDataList stays empty and the area tab does nothing.
     */
    private void initAreaRequest() {
        areaRequest = new AreaRequest();
        areaRequest.requestBestData(this, areLevel, new RequestListern() {
            @Override
            public void OnSucess(String string) {
                if (string != null) {
                    AreaBean areaBean = new Gson().fromJson(string, AreaBean.class);
                    areaBeanDataList = areaBean.getDataList();
                }
            }
            @Override
            public void OnError(Exception e) {

            }
        });
    }
    /**
     * screenList is assigned only when the reply is non-null and its state code is "200".
     * Otherwise it stays null and the type tab does nothing.
     */
    private void initTypeData(){
        screenRequest = new StaduimTypeRequest();
        screenRequest.requestBestData(this, new RequestListern() {
            @Override
            public void OnSucess(String string) {
                Log.e("msg", "string====" + string);
                if (string != null) {
                    TendTypeBean screenBean = new Gson().fromJson(string, TendTypeBean.class);
                    if (screenBean.getStateCode().equals("200")) {
                        screenList = screenBean.getDataList();
                    }
                }
            }

            @Override
            public void OnError(Exception e) {

            }
        });
    }

    private void initView() {
        stadium_searchtext = (TextView) findViewById(R.id.stadium_searchtext);
        stadium_searchtext.setOnClickListener(this);

        area_tab = (LinearLayout)findViewById(R.id.area);
        area_tab.setOnClickListener(this);
        area_image = (ImageView) findViewById(R.id.area_image);
        area_text = (TextView) findViewById(R.id.area_text);

        type_tab = (LinearLayout) findViewById(R.id.type);
        type_tab.setOnClickListener(this);
        type_text = (TextView) findViewById(R.id.type_text);
        type_image = (ImageView) findViewById(R.id.type_image);

        refresh_layout = (SmartRefreshLayout) findViewById(R.id.stadium_refreshLayout);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadmoreListener(this);

        recycle = (RecyclerView) findViewById(R.id.stadium_recycle);
        layoutManager = new LinearLayoutManager(this);
        recycle.setLayoutManager(layoutManager);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        recycleAdapter = new CourseRecycleviewAdapter(this);
        recycleAdapter.setData(course_data);
        recycle.setAdapter(recycleAdapter);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id: the search box, the area tab or the type tab.
        switch (view.getId()) {
            case R.id.stadium_searchtext:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.setFlags(777);
                startActivity(intent);
                break;
            case R.id.area:
                initNearByPopupWindow();
                break;
            case R.id.type:
                initScreenPopuWindow(1);
                break;
        }
    }

    /**
     * Builds a new popup on every open. flage is passed to the adapter's setFlage, and the type
     * tab always passes 1.
     */
    private void initScreenPopuWindow(int flage) {
        if (screenList == null) return;
        type_image.setImageResource(R.mipmap.drop_down_selected_icon);
        View view = getLayoutInflater().inflate(R.layout.screen_popuwindow, null);
        TextView txt_all_stadiumtypr = (TextView) view.findViewById(R.id.txt_all_stadiumtypr);
        final LinearLayout popuplayout = (LinearLayout) view.findViewById(R.id.screen_layout);
        final ListView screen_list = (ListView) view.findViewById(R.id.screen_list);

        final MyPopupWindow screen_popuwindow = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A touch that reaches the popup's root view closes it. Returning false lets the touch
        // continue to other handlers.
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
        screen_popuwindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        screen_popuwindow.setFocusable(true);
        screen_popuwindow.setAnimationStyle(R.style.courseppopmenu_animation);
        this.getWindow().getAttributes();
        screen_popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                type_image.setImageResource(R.mipmap.drop_down_unselected_icon);
            }
        });
        screen_popuwindow.showAsDropDown(type_tab);

        // Refills screenData from screenList, so the adapter gets its own list rather than the
        // loaded one.
        screenData.clear();
        // screenList is set only after initTypeData gets a "200" reply; until then the popup
        // does not open.
        screenData.addAll(screenList);
        courseListViewAdapter = new CourseTypeListViewAdapter2(this, screenData);
        courseListViewAdapter.setFlage(flage);
        screen_list.setAdapter(courseListViewAdapter);
        // Dims the backdrop: an alpha of 125 out of 255 is about half opacity.
        if (screen_popuwindow != null && screen_popuwindow.isShowing()) {
            popuplayout.getBackground().setAlpha(125);
        }
        // Restores the saved type row. Index 0 is also the default value, so the first row is
        // never re-highlighted here.
        if (Pref_Utils.getInt(this, "position3", 0) != 0) {

            courseListViewAdapter.changeSelected(Pref_Utils.getInt(this, "position3", 0));
        }
        // The "all" row resets the label and merchantClass, clears the rows and reloads from page
        // 1.
        txt_all_stadiumtypr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type_text.setText("全部");
                if (screen_popuwindow != null && screen_popuwindow.isShowing()) {
                    screen_popuwindow.dismiss();
                }
                showDialog();
                course_data.clear();
                merchantClass="";
                pageNo=1;
                setPage();
            }
        });
        // Updates the label, highlights and saves the row, and closes the popup. The list is
        // reloaded, filtered by the row's paramKey, only when the row has a paramName.
        courseListViewAdapter.setOnClickListern(new CourseTypeListViewAdapter2.OnClickListern() {
            @Override
            public void onListern(int position, List<TendTypeBean.DataListBean> data) {
                type_text.setText(""+data.get(position).getParamName());
                courseListViewAdapter.changeSelected(position);
                Pref_Utils.putInt(StadiumActivity.this, "position3", position);
                TendTypeBean.DataListBean dataListBean = data.get(position);
                if (screen_popuwindow != null && screen_popuwindow.isShowing()) {
                    screen_popuwindow.dismiss();
                }
                if (dataListBean.getParamName() != null) {
                    showDialog();
                    course_data.clear();
                    merchantClass=dataListBean.getParamKey();
                    pageNo=1;
                    setPage();
                }

            }
        });
    }

    /**
     * Two-level area picker: the left list holds the top-level areas and the right list holds the
     * children of the selected one. Only picking a child, or the top entry at index 0, triggers a
     * reload.
     */
    private void initNearByPopupWindow() {
        if (areaBeanDataList.size() < 2) return;
        type_image.setImageResource(R.mipmap.drop_down_selected_icon);
        View view = getLayoutInflater().inflate(R.layout.nearby_popupwindow, null);
        final LinearLayout popuplayout = (LinearLayout) view.findViewById(R.id.nearby_layout);
        final MyPopupWindow nearby_popuwindow = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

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
        nearby_popuwindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        nearby_popuwindow.setFocusable(true);
        nearby_popuwindow.setAnimationStyle(R.style.courseppopmenu_animation);
        this.getWindow().getAttributes();
        nearby_popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                type_image.setImageResource(R.mipmap.drop_down_unselected_icon);
            }
        });
        nearby_popuwindow.showAsDropDown(type_tab);
        if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
            popuplayout.getBackground().setAlpha(125);
        }
        ListView listView1 = (ListView) view.findViewById(R.id.nearby_listview1);
        // Copy of the loaded list for the left adapter. The saved position1 is looked up in this
        // copy, which has the same order as areaBeanDataList.
        ArrayList<AreaBean.DataListBean> areas = new ArrayList<>();
        areas.addAll(areaBeanDataList);
        final CourseListViewAdapter3 adapter = new CourseListViewAdapter3(this, areas);
        listView1.setAdapter(adapter);
        final ListView listView2 = (ListView) view.findViewById(R.id.nearby_listview2);
        final CourseListViewAdapter4 adapter2 = new CourseListViewAdapter4(this);
        // The second list starts out with the children of entry 1, so the popup opens only once
        // initAreaRequest has loaded at least two entries.
        adapter2.setList(areaBeanDataList.get(1).getAreaChild());
        listView2.setAdapter(adapter2);
        // Restore the previously chosen area and sub-area
        if (Pref_Utils.getInt(this, "position1", 0) != 0) {
            Log.i("====打印的position2", "" + Pref_Utils.getInt(this, "position2", 0));
            adapter2.setList(areas.get(Pref_Utils.getInt(this, "position1", 0)).getAreaChild());
            listView2.setAdapter(adapter2);
            adapter2.changeSelected(Pref_Utils.getInt(this, "position2", 0));
        }
        // Highlights the saved top-level row. As with position3, 0 is also the default, so it is
        // not applied explicitly.
        if (Pref_Utils.getInt(this, "position1", 0) != 0) {
            Log.i("====打印的position1", "" + Pref_Utils.getInt(this, "position1", 0));
            adapter.changeSelected(Pref_Utils.getInt(this, "position1", 0));
        }
        // Index 0 clears circle and areaLeave and reloads at once, then still falls through: it
        // saves 0 and shows entry 0's children. Any other index, say 3, only saves 3 and swaps the
        // right list to entry 3's children. No request is made until a child is picked.
        adapter.setOnClickListern(new CourseListViewAdapter3.OnClickListern() {
            @Override
            public void onListern(int position, ArrayList<AreaBean.DataListBean> data) {

                if(position==0){
                    area_text.setText("全部区域");
                    if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
                        nearby_popuwindow.dismiss();
                    }
                    showDialog();
                    course_data.clear();
                    circle="";
                    areaLeave="";
                    pageNo=1;
                    setPage();
                }
                Pref_Utils.putInt(StadiumActivity.this, "position1", position);
                adapter.changeSelected(position);
                // The right list resets to the clicked entry's children, with the first child
                // highlighted.
                adapter2.setList(areaBeanDataList.get(position).getAreaChild());
                listView2.setAdapter(adapter2);
                adapter2.changeSelected(0);

            }
        });
        // Saves position2, sets the label, closes the popup, and reloads from page 1 with circle
        // set to the child's name and areaLeave set to its level. The reload is skipped when the
        // name is null.
        adapter2.setOnClickListern(new CourseListViewAdapter4.OnClickListern() {
            @Override
            public void onListern(int position, List<AreaBean.DataListBean.AreaChildBean> data) {
                adapter2.changeSelected(position);
                Pref_Utils.putInt(StadiumActivity.this, "position2", position);
                area_text.setText(""+data.get(position).getAreaName());
                String areaName = data.get(position).getAreaName();
                if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
                    nearby_popuwindow.dismiss();
                }
                if (areaName != null) {
                    showDialog();
                    course_data.clear();
                    circle=areaName;
                    areaLeave=data.get(position).getAreaLevel();
                    pageNo=1;
                    setPage();
                }

            }
        });
    }
    /**
     * Load-more is switched back on here because a short last page may have turned it off. The old
     * rows stay on screen until onResponse clears them, since isFresh is now true.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isFresh = true;
        isLoadMore = false;
        pageNo=1;
        refresh_layout.setEnableLoadmore(true);
        setPage();
    }
    /**
     * Builds the GET query from the current filter fields, coordinates, page size and pageNo, so
     * every caller must set those fields before calling it.
     */
    private void setPage(){

        OkHttpUtils
                .get()
                .url("https://www.server.example:8881/ylm-client/bs/bs-merchant!listBsMerchant.do?merchantType="
                        + merchantType + "&userLng=" + longitude + "&userLat=" + latitude + "&circle=" + circle
                        + "&merchantClass=" + merchantClass + "&areaLeave=" + areaLeave + "&pageNum=" + pageNum
                        + "&pageNo=" + pageNo)
                .build()
                .execute(new StringCallback() {
                    // On failure, pageNo steps back so the next load-more asks for the same page
                    // again. For example, load-more raises 2 to 3, the request fails, pageNo
                    // returns to 2, and the next load-more requests 3 again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissMissDialog();
                        if(isFresh){
                            refresh_layout.finishRefresh(2000);
                        }
                        if(pageNo>1){
                            pageNo--;
                            refresh_layout.finishLoadmore(2000);
                        }
                        Toast.makeText(StadiumActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dissMissDialog();
                        // State code "200" carries rows and "204" means there are none. Other
                        // codes only close the dialog.
                        CourseIntroduceBean activitysBean = GsonUtil.gsonToBean(response, CourseIntroduceBean.class);
                        dataList = activitysBean.getDataList();
                        if (activitysBean.getStateCode().equals("200")) {
                            // An empty page also clears isLoadMore, so the next response will not
                            // finish a load-more spinner unless another load-more sets the flag
                            // again.
                            if(dataList.size()==0){
                                isLoadMore=false;
                                refresh_layout.setEnableLoadmore(false);
                            }
                            // On refresh, the old rows are dropped only now that the new page has
                            // arrived.
                            if(isFresh){
                                course_data.clear();
                                refresh_layout.finishRefresh(2000);
                            }
                            // pageNum asks the server for 6 rows per page, so a shorter page is
                            // taken as the last one and load-more is switched off. For example, 6
                            // rows turns it on (again, after a filter) and 4 rows turns it off.
                            if(dataList.size()<6){
                                refresh_layout.setEnableLoadmore(false);
                            }else{
                                refresh_layout.setEnableLoadmore(true);
                            }
                            if(isLoadMore){
                                refresh_layout.finishLoadmore(2000);
                            }
                            // Shows the list again, in case an earlier "204" on page 1 replaced it
                            // with the no-data view.
                            refresh_layout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            // Rows are appended. For refresh and filter changes, course_data was
                            // already emptied, so only the new page remains.
                            course_data.addAll(dataList);
                            Log.e("msg","data"+course_data.size());
                            recycleAdapter.notifyDataSetChanged();
                        } else if(activitysBean.getStateCode().equals("204")) {
                            // Past page 1, "204" means the end was reached: load-more is turned
                            // off and the rows already shown are kept. pageNo is not stepped back.
                            // On page 1 it means nothing matches, so the list is hidden and the
                            // no-data view shown.
                            if(pageNo>1){
                                refresh_layout.setEnableLoadmore(false);
                                refresh_layout.finishLoadmore(2000);
                                Log.i("=====状态2",""+activitysBean.getStateCode());
                            }else{
                                refresh_layout.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                                Log.i("=====状态3",""+activitysBean.getStateCode());
                            }
                        }
                    }
                });
    }

    /**
     * Takes a View so it can be bound as a layout click handler. It closes the activity.
     */
    public void finish(View view) {
        finish();
    }

    /**
     * Moves to the next page with isLoadMore set and isFresh cleared, so onResponse appends rows
     * instead of replacing them.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        pageNo++;
        isLoadMore=true;
        isFresh=false;
        setPage();
    }
}
