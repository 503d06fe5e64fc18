/*
 * Shows a paged, filterable list of courses that loads from the server into a RecyclerView inside
 * a SmartRefreshLayout. onCreate builds the views and then starts three requests: the first course
 * page, the category tree and the area tree. The two trees fill spinnerData and areaBeanDataList,
 * and these feed the category and area drop-down popups. Picking a filter in a popup sets
 * classKey/classLeave or circle/areaLevel, clears the rows, resets pageNo to 1 and asks again.
 * Each course-page reply, whether from a filter, pull-to-refresh or load-more, arrives in OnSucess
 * or OnError. There the flags isFresh and isLoadMore and the page number decide whether the rows
 * are replaced, appended or rolled back.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvebex.ylm.R;
import com.selvebex.ylm.activity.SearchActivity;
import com.selvebex.ylm.xwadapter.CourseListViewAdapter;
import com.selvebex.ylm.xwadapter.CourseListViewAdapter2;
import com.selvebex.ylm.xwadapter.CourseListViewAdapter3;
import com.selvebex.ylm.xwadapter.CourseListViewAdapter4;
import com.selvebex.ylm.xwadapter.CourseRecycleviewAdapter;
import com.selvebex.ylm.xwadapter.MyExpandableListViewAdapter;
import com.selvebex.ylm.xwbean.AreaBean;
import com.selvebex.ylm.xwbean.CourseIntroduceBean;
import com.selvebex.ylm.xwbean.CourseTypeBean;
import com.selvebex.ylm.xwcustom.MyPopupWindow;
import com.selvebex.ylm.xwlistern.RequestListern;
import com.selvebex.ylm.xwrequest.AreaRequest;
import com.selvebex.ylm.xwrequest.CoueseintroduceRequest;
import com.selvebex.ylm.xwrequest.CourseTypeRequest;
import com.selvebex.ylm.xwutils.Contast;
import com.selvebex.ylm.xwutils.Pref_Utils;
import com.selvebex.ylm.xwutils.StatusBarUtil;
import com.selvebex.ylm.xwutils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the listener for course-page replies (RequestListern), pull-to-refresh
 * and load-more. So every course request passes this, and all of them share one set of filter
 * fields and one pageNo.
 */
public class CourseIntroduceActivity extends MyBaseActivity implements View.OnClickListener, OnRefreshListener, RequestListern, OnLoadmoreListener {
    private LinearLayout all_course;
    private ImageView all_couese_image;
    private TextView all_course_text;
    private LinearLayout nearby;
    private TextView nearby_text;
    private ImageView nearby_image;
    private LinearLayout screen;
    private ImageView screen_image;
    private TextView screen_text;
    /**
     * Stored once in onCreate; nothing else in this class reads it.
     */
    private int screenHeight;
    /**
     * Category tree from CourseTypeRequest, appended once when its reply arrives. Entry 0 acts as
     * "all categories". The popup shows the children of the other entries.
     */
    private ArrayList<CourseTypeBean.DataListBean> spinnerData = new ArrayList<>();
    private TextView search_text;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recycle;
    private LinearLayoutManager layoutManager;
    private CourseRecycleviewAdapter recycleAdapter;
    /**
     * Reused holder for the children of the category picked in the popup's left list; it is
     * cleared and refilled on each pick.
     */
    private List<CourseTypeBean.DataListBean.ClassChildBeanX> allList = new ArrayList<CourseTypeBean.DataListBean.ClassChildBeanX>();
    /**
     * Rows the adapter shows; initView hands this same list to the adapter, so it must be changed
     * in place and never reassigned.
     */
    private List<CourseIntroduceBean.DataListBean> recycleData = new ArrayList<>();
    /**
     * 1-based page sent with each course request; load-more raises it, and every filter change or
     * refresh sets it back to 1.
     */
    private int pageNo = 1;
    private boolean isLoadMore = false;//上拉加载
    private boolean isFresh = false;//下拉刷新
    private String merchantType = "100001";
    private double longitude;
    private double latitude;
    private String userLng = "";
    private String userLat = "";
    private String distance = "";
    private String circle = "";
    private String classKey = "";//类别ID(查询全部则传空)
    private String merchantClass = "";//课程性质
    private String pageNum = "6";//展示条数
    private String areaLevel = "";//区域层级
    private String classLeave = "";//课程级别(查询全部可传空)
    private String[] screenData = {"距离由近到远", "人气最高", "有试听课"};
    private String areLevel = "100001";//范围
    /**
     * Area tree, null until the area reply arrives. Entry 0 means all areas, and each other entry
     * holds child areas for the second list.
     */
    private List<AreaBean.DataListBean> areaBeanDataList;
    private AreaRequest areaRequest;
    private CoueseintroduceRequest coueseintroduceRequest;
    private CourseTypeRequest courseTypeRequest;
    /**
     * Rows of the latest reply only; OnSucess copies them into recycleData.
     */
    private List<CourseIntroduceBean.DataListBean> dataList;
    private LinearLayout nodata;
    private CourseListViewAdapter2 courseListViewAdapter;
    private ArrayList<String> screenList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView creates recycleAdapter, which initRecycleViewData then
        // needs. The coordinates must also be copied before that first request uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popuper);
        screenHeight = Utils.getScreenHeight(this);
        initView();
        latitude = Contast.lat;
        longitude = Contast.lng;
        initRecycleViewData();
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.tab_line), 0);
        // The loading dialog is dismissed by whichever reply comes first, the category tree or a
        // course page.
        showDialog();
        initCourseType();
        initAreaRequest();
    }

    /**
     * Fetches the area tree for the fixed range value areLevel. A failure is ignored, which leaves
     * areaBeanDataList null, so the area tab does nothing.
     */
    private void initAreaRequest() {
        areaRequest = new AreaRequest();
        areaRequest.requestBestData(this, areLevel, new RequestListern() {
            @Override
            public void OnSucess(String t) {
                if (t != null) {
                    AreaBean areaBean = new Gson().fromJson(t, AreaBean.class);
                    Log.e("msg", "arebb====" + areaBean);
                    areaBeanDataList = areaBean.getDataList();
                }
            }

            @Override
            public void OnError(Exception e) {

            }
        });
    }

    /**
     * Fetches the category tree; on state code 200 the categories are appended to spinnerData. A
     * failure is ignored, so the category tab stays inactive.
     */
    private void initCourseType() {
        courseTypeRequest = new CourseTypeRequest();
        courseTypeRequest.requestBestData(this, new RequestListern() {
            @Override
            public void OnSucess(String t) {
                if (t != null) {
                    dissMissDialog();
                    CourseTypeBean courseTypeBean = new Gson().fromJson(t, CourseTypeBean.class);
                    if (courseTypeBean.getStateCode().equals("200")) {
                        List<CourseTypeBean.DataListBean> dataList = courseTypeBean.getDataList();
                        spinnerData.addAll(dataList);
                    }
                }
            }

            @Override
            public void OnError(Exception e) {

            }
        });
    }


    /**
     * Sends the first course page with empty filters and wires the row click, which opens the
     * detail screen for the row's key.
     */
    private void initRecycleViewData() {
        coueseintroduceRequest = new CoueseintroduceRequest();
        coueseintroduceRequest.requestBestData(this, merchantType, longitude, latitude, distance, circle, areaLevel, classKey, classLeave, merchantClass, pageNum, String.valueOf(pageNo), this);


        recycleAdapter.setOnItemClickListern(new CourseRecycleviewAdapter.OnItemClickListern() {
            @Override
            public void OnClickListern(int position) {
                // The position indexes recycleData, which is the same list the adapter shows, so
                // it matches the row that was tapped.
                String key = recycleData.get(position).getKey();
                Intent intent = new Intent(CourseIntroduceActivity.this, CourseIntroductionActivity.class);
                intent.putExtra("CourseIntrducekey", key);
                // The key travels in the intent extra and is also saved to preferences under the
                // same name.
                Pref_Utils.putString(CourseIntroduceActivity.this, "CourseIntrducekey", key);
                startActivity(intent);
            }
        });

    }

    /**
     * Binds views and registers this activity as the click, refresh and load-more listener.
     */
    private void initView() {
        all_course = (LinearLayout) findViewById(R.id.all_course);
        all_course.setOnClickListener(this);
        all_couese_image = (ImageView) findViewById(R.id.all_course_image);
        all_course_text = (TextView) findViewById(R.id.all_course_text);
        nearby = (LinearLayout) findViewById(R.id.nearby);
        nearby.setOnClickListener(this);
        nearby_text = (TextView) findViewById(R.id.nearby_text);
        nearby_image = (ImageView) findViewById(R.id.nearby_image);
        screen = (LinearLayout) findViewById(R.id.screen);
        screen.setOnClickListener(this);
        screen_text = (TextView) findViewById(R.id.screen_text);
        screen_image = (ImageView) findViewById(R.id.screen_image);
        search_text = (TextView) findViewById(R.id.course_searchtext);
        search_text.setOnClickListener(this);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadmoreListener(this);
        recycle = (RecyclerView) findViewById(R.id.course_recycle);
        layoutManager = new LinearLayoutManager(this);
        recycle.setLayoutManager(layoutManager);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        // The adapter keeps a reference to recycleData, so later clear/addAll followed by
        // notifyDataSetChanged refreshes it.
        recycleAdapter = new CourseRecycleviewAdapter(this);
        recycleAdapter.setData(recycleData);
        recycle.setAdapter(recycleAdapter);
    }

    /**
     * Builds the two-level category popup: categories on the left (a ListView) and the picked
     * category's child groups on the right (an ExpandableListView). Only a child pick, or entry 0
     * on the left, sends a new request.
     */
    private void initCoursePopupWindow() {
        all_couese_image.setImageResource(R.mipmap.drop_down_selected_icon);
        View myView = this.getLayoutInflater().inflate(R.layout.all_course_popupwindow, null);
        TextView course_alltext = (TextView) myView.findViewById(R.id.course_alltext);
        LinearLayout popuplayout = (LinearLayout) myView.findViewById(R.id.all_course_layout);
        final MyPopupWindow pw = new MyPopupWindow(myView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Touches that reach the root view, with no list consuming them, close the popup.
        // Returning false leaves the event unconsumed.
        myView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                return false;
            }
        });
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable(null, ""));
        pw.setFocusable(true);
        pw.setAnimationStyle(R.style.courseppopmenu_animation);
        getWindow().getAttributes();
        // Restores the tab arrow whenever the popup closes, whether by a pick, a touch or the back
        // key.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                all_couese_image.setImageResource(R.mipmap.drop_down_unselected_icon);
            }
        });
        pw.showAsDropDown(all_course);
        // An alpha of 125 out of 255 makes the popup's backdrop about half transparent, so the
        // list beneath shows through dimmed.
        if (pw != null && pw.isShowing()) {
            popuplayout.getBackground().setAlpha(125);
        }
        ListView lv = (ListView) myView.findViewById(R.id.lv_pop);
        final CourseListViewAdapter courseListViewAdapter = new CourseListViewAdapter(this, spinnerData);
        lv.setAdapter(courseListViewAdapter);
        ExpandableListView expandableListView = (ExpandableListView) myView.findViewById(R.id.course_expandablelistview);
        MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(this);
        // The right side starts with the children of category 1. onClick only opens this popup
        // when spinnerData holds more than one entry.
        if (spinnerData.size() != 0) {
            adapter.setGroupList(spinnerData.get(1).getClassChild());
            expandableListView.setAdapter(adapter);
        }
        expandableListView.setGroupIndicator(null);
        // Opens the first child group right away so its items are visible without a tap.
        expandableListView.expandGroup(0);
        // A child pick closes the popup, puts the name on the tab and reloads page 1 with the new
        // category key and level. The area filter is left as it was.
        adapter.setOnClassName(new MyExpandableListViewAdapter.OnClassName() {
            @Override
            public void onClassName(String classkey, String name, String classleave) {
                Log.i("======接口回调", "" + classkey);
                if (classkey != null) {
                    if (pw != null && pw.isShowing()) {
                        pw.dismiss();
                    }
                    all_course_text.setText("" + name);
                    showDialog();
                    // Every filter change clears the rows and resets pageNo to 1, so the reply is
                    // treated as page one and not appended to the old filter's rows. The adapter
                    // is notified at once, so no old row stays on screen over the cleared data.
                    recycleData.clear();
                    recycleAdapter.notifyDataSetChanged();
                    classKey = classkey;
                    classLeave = classleave;
                    pageNo = 1;
                    coueseintroduceRequest.requestBestData(CourseIntroduceActivity.this, merchantType, longitude, latitude, distance, circle, areaLevel, classKey, classLeave, merchantClass, pageNum, String.valueOf(pageNo), CourseIntroduceActivity.this);
                }

            }
        });
        courseListViewAdapter.setOnClickListern(new CourseListViewAdapter.OnClickListern() {
            @Override
            public void onListern(int position, ArrayList<CourseTypeBean.DataListBean> datalist) {
                // Entry 0 clears the category alone (the area stays as its tab shows it), then
                // reloads. It still falls through to highlight entry 0 and show its children.
                if (position == 0) {
                    if (pw != null && pw.isShowing()) {
                        pw.dismiss();
                    }
                    classKey = "";
                    classLeave = "";
                    showDialog();
                    recycleData.clear();
                    recycleAdapter.notifyDataSetChanged();
                    pageNo = 1;
                    coueseintroduceRequest.requestBestData(CourseIntroduceActivity.this, merchantType, longitude, latitude, distance, circle, areaLevel, classKey, classLeave, merchantClass, pageNum, String.valueOf(pageNo), CourseIntroduceActivity.this);
                }
                // The tab shows the category name even for non-zero entries, though those send no
                // request until a child is picked.
                all_course_text.setText("" + spinnerData.get(position).getClassName());
                courseListViewAdapter.changeSelected(position);
                // For example, tapping entry 2 shows spinnerData[2]'s children on the right;
                // allList is refilled in place because the adapter holds it.
                List<CourseTypeBean.DataListBean.ClassChildBeanX> classChild = datalist.get(position).getClassChild();
                allList.clear();
                allList.addAll(classChild);
                adapter.setGroupList(allList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * The category and area tabs open their popups only once their async data has arrived; the
     * search text opens SearchActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_searchtext:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.setFlags(666);
                startActivity(intent);
                break;
            case R.id.all_course:
                // spinnerData fills in asynchronously in initCourseType; until it holds a category
                // besides entry 0 this button does nothing.
                if (spinnerData.size() > 1) {
                    initCoursePopupWindow();
                }
                break;
            case R.id.nearby:
                // area data arrives asynchronously; the popup needs an area besides entry 0
                if (areaBeanDataList != null && areaBeanDataList.size() > 1) {
                    initNearByPopupWindow(0);
                }
                break;
        }
    }

    /**
     * Builds the two-level area popup: areas in listView1 and the picked area's children in
     * listView2. The last picks survive between openings as "position1" and "position2" in
     * preferences. Only a child pick, or entry 0 on the left, sends a request.
     */
    private void initNearByPopupWindow(int flag) {
        nearby_image.setImageResource(R.mipmap.drop_down_selected_icon);
        View view = this.getLayoutInflater().inflate(R.layout.nearby_popupwindow, null);
        LinearLayout popuplayout = (LinearLayout) view.findViewById(R.id.nearby_layout);
        TextView course_alltext = (TextView) view.findViewById(R.id.course_alltext);
        // Called only with 0 from onClick, so this header text is always hidden.
        if (flag == 0) {
            course_alltext.setVisibility(View.GONE);
        }
        final MyPopupWindow nearby_popuwindow = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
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
        getWindow().getAttributes();

        nearby_popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                nearby_image.setImageResource(R.mipmap.drop_down_unselected_icon);
            }
        });
        nearby_popuwindow.showAsDropDown(nearby);
        if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
            popuplayout.getBackground().setAlpha(125);
        }
        ListView listView1 = (ListView) view.findViewById(R.id.nearby_listview1);
        ArrayList<AreaBean.DataListBean> areas = new ArrayList<>();
        // The left adapter gets its own copy of the area list. The right list reads children
        // straight from areaBeanDataList by index.
        areas.addAll(areaBeanDataList);

        final CourseListViewAdapter3 adapter = new CourseListViewAdapter3(this, areas);
        listView1.setAdapter(adapter);
        final ListView listView2 = (ListView) view.findViewById(R.id.nearby_listview2);
        final CourseListViewAdapter4 adapter2 = new CourseListViewAdapter4(this);
        // Default right side: the children of area 1, shown when no earlier pick other than entry
        // 0 was saved.
        adapter2.setList(areaBeanDataList.get(1).getAreaChild());
        listView2.setAdapter(adapter2);
        // Restores the last pick: if position1 was saved as, say, 3, the right list shows area 3's
        // children with saved child position2 highlighted, and the left list highlights 3.
        if (Pref_Utils.getInt(this, "position1", 0) != 0) {
            Log.i("====打印的position2", "" + Pref_Utils.getInt(this, "position2", 0));
            adapter2.setList(areaBeanDataList.get(Pref_Utils.getInt(this, "position1", 0)).getAreaChild());
            listView2.setAdapter(adapter2);
            adapter2.changeSelected(Pref_Utils.getInt(this, "position2", 0));
        }
        if (Pref_Utils.getInt(this, "position1", 0) != 0) {
            adapter.changeSelected(Pref_Utils.getInt(this, "position1", 0));
        }
        // Entry 0 clears both area filters (circle and areaLevel), labels the tab as all areas and
        // reloads page 1. Any entry then becomes the saved left pick and shows its children, with
        // child 0 highlighted.
        adapter.setOnClickListern(new CourseListViewAdapter3.OnClickListern() {
            @Override
            public void onListern(int position, ArrayList<AreaBean.DataListBean> data) {

                if (position == 0) {
                    if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
                        nearby_popuwindow.dismiss();
                    }
                    nearby_text.setText("全部区域");
                    showDialog();
                    recycleData.clear();
                    recycleAdapter.notifyDataSetChanged();
                    circle = "";
                    areaLevel = "";
                    pageNo = 1;
                    coueseintroduceRequest.requestBestData(CourseIntroduceActivity.this, merchantType, longitude, latitude, distance, circle, areaLevel, classKey, classLeave, merchantClass, pageNum, String.valueOf(pageNo), CourseIntroduceActivity.this);
                }
                // Saved even for entry 0; on the next opening a stored 0 skips the restore branch,
                // so area 1's children show again.
                Pref_Utils.putInt(CourseIntroduceActivity.this, "position1", position);
                adapter.changeSelected(position);
                adapter2.setList(areaBeanDataList.get(position).getAreaChild());
                listView2.setAdapter(adapter2);
                adapter2.changeSelected(0);
            }
        });
        // A child pick is the only path that sets an area filter: circle gets the child's name and
        // areaLevel its level, then page 1 reloads.
        adapter2.setOnClickListern(new CourseListViewAdapter4.OnClickListern() {
            @Override
            public void onListern(int position, List<AreaBean.DataListBean.AreaChildBean> data) {
                adapter2.changeSelected(position);
                // Remembered so the next opening of the popup highlights this child again.
                Pref_Utils.putInt(CourseIntroduceActivity.this, "position2", position);
                nearby_text.setText("" + data.get(position).getAreaName());
                String areaName = data.get(position).getAreaName();
                if (nearby_popuwindow != null && nearby_popuwindow.isShowing()) {
                    nearby_popuwindow.dismiss();
                }
                showDialog();
                recycleData.clear();
                recycleAdapter.notifyDataSetChanged();
                circle = areaName;
                areaLevel = data.get(position).getAreaLevel();
                pageNo = 1;
                coueseintroduceRequest.requestBestData(CourseIntroduceActivity.this, merchantType, longitude, latitude, distance, circle, areaLevel, classKey, classLeave, merchantClass, pageNum, String.valueOf(pageNo), CourseIntroduceActivity.this);
                Log.i("=====areaName", "" + areaName);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Re-enables load-more, which the last page (short or empty) may have turned off. Old rows stay visible until
     * OnSucess clears them, because isFresh is set.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isFresh = true;
        isLoadMore = false;
        pageNo = 1;

        refresh_layout.setEnableLoadmore(true);
        coueseintroduceRequest.requestBestData(this, merchantType, longitude, latitude, distance, circle, areaLevel, classKey, classLeave, merchantClass, pageNum, String.valueOf(pageNo), this);

    }

    /**
     * Bound from the layout's click attribute, since it takes the clicked View; it just closes the
     * screen.
     */
    public void finish(View view) {
        finish();
    }

    /**
     * Handles every course-page reply, whether first load, filter change, refresh or load-more.
     * The JSON is parsed with Gson, and the state code decides the branch: 200 means rows, 204
     * means none.
     */
    @Override
    public void OnSucess(String t) {
        if (t != null) {
            dissMissDialog();
            CourseIntroduceBean activitysBean = new Gson().fromJson(t, CourseIntroduceBean.class);
            dataList = activitysBean.getDataList();
            if (activitysBean.getStateCode().equals("200")) {
                // An empty page turns load-more off; the size check below would turn it off as
                // well.
                if (dataList.size() == 0) {
                    isLoadMore = false;
                    refresh_layout.setEnableLoadmore(false);
                }
                // A refresh replaces the old rows instead of appending to them. Filter changes
                // already cleared them before the request.
                if (isFresh) {
                    recycleData.clear();
                    refresh_layout.finishRefresh(2000);
                }
                // Six matches pageNum, the page size sent in each request. A reply of 4 rows is
                // taken as the last page and disables load-more; a reply of 6 keeps it on.
                if (dataList.size() < 6) {
                    refresh_layout.setEnableLoadmore(false);
                } else {
                    refresh_layout.setEnableLoadmore(true);
                }
                if (isLoadMore) {
                    refresh_layout.finishLoadmore(2000);
                }
                refresh_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                // Appended for both first pages and later pages; clearing happens only through
                // isFresh or the filter handlers.
                recycleData.addAll(dataList);
                recycleAdapter.notifyDataSetChanged();
            } else if (activitysBean.getStateCode().equals("204")) {

                // A 204 on a later page just ends paging. On page 1 the list is swapped for the
                // empty-state view, which a later 200 hides again.
                if (pageNo > 1) {
                    refresh_layout.setEnableLoadmore(false);
                    refresh_layout.finishLoadmore(2000);
                } else {
                    refresh_layout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * On failure the dialog and any running refresh animation stop, and a network toast is shown.
     */
    @Override
    public void OnError(Exception e) {
        dissMissDialog();
        if (isFresh) {
            refresh_layout.finishRefresh(2000);
        }
        // Rolls back the page load-more just raised, so the next attempt asks for the same page.
        // For example, a failed page 2 leaves pageNo at 1, and the next pull requests page 2
        // again.
        if (pageNo > 1) {
            pageNo--;
            refresh_layout.finishLoadmore(2000);
        }
        Toast.makeText(this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the next page with the current filters; OnSucess appends the rows because isFresh
     * is now false.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        pageNo++;
        isLoadMore = true;
        isFresh = false;
        coueseintroduceRequest.requestBestData(this, merchantType, longitude, latitude, distance, circle, areaLevel, classKey, classLeave, merchantClass, pageNum, String.valueOf(pageNo), this);
    }
}
