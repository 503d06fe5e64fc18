/*
 * Shows four story tabs over a ViewPager, with the story categories fetched from the server.
 * onCreate shows a loading dialog, binds the views, sends the category request and highlights the
 * first tab. The response callback then fills the three named tab labels and builds the pages, so
 * the pager has no adapter until a reply with code 200 arrives. Page indices 0 to 3 tie together
 * the tab click listener, the page change listener and the fragment order in setData: page 0 is
 * news, and pages 1 to 3 take category keys 0 to 2.
 */
package com.selvebex.ylm.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.VpAdapter;
import com.selvebex.ylm.bean.StoryResponseJson;
import com.selvebex.ylm.fragment.LegendStoryFragment;
import com.selvebex.ylm.fragment.NewsStoryFragment;
import com.selvebex.ylm.fragment.PictureBookStoryFragment;
import com.selvebex.ylm.fragment.SleepStoryFragment;
import com.selvebex.ylm.utils.DialogUtils;
import com.selvebex.ylm.utils.GsonUtil;
import com.selvebex.ylm.xwcustom.LoadingDailog;
import com.selvebex.ylm.xwutils.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 故事界面
 *
 */
public class StoryActivity extends BaseActivity{

    /**
     * Holds the four pages in tab order and is filled only by setData.
     */
    private List<Fragment> mList;//fragment数据源

    private TextView mTxtNews;//新闻故事
    private TextView mTxtSleep;//睡前故事
    private TextView mTxtPictureBook;//绘本故事
    private TextView mTxtLegend;//动画故事
    private View mVNews;
    private View mVSleep;
    private View mVPicture;
    private View mVLegend;
    private ViewPager mStoryVP;
    private TextView titleText;
    private String title;
    /**
     * classKeys and classNames are parallel lists: index i holds the key and display name of the
     * i-th category in response order. Both are rebuilt on every response.
     */
    private ArrayList<String> classKeys;
    private ArrayList<String> classNames;
    /**
     * Shown in onCreate and dismissed when the class list comes back with code 200 or the request fails.
     */
    private Dialog dialog;
    private RelativeLayout mBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        // Optional; setView keeps the layout's own title when this is null or empty.
        title = getIntent().getStringExtra("title");
        StatusBarUtil.setColor(this, getResources().getColor(R.color.tab_line),0);
        LoadingDailog.Builder loadBuilder = new LoadingDailog
                .Builder(StoryActivity.this)
                .setMessage("加载中...")
                .setCancelable(true);
        // Built cancelable, so the user can dismiss it even if no reply ever closes it.
        dialog = loadBuilder.create();
        dialog.show();
        // setView must come first, because it binds the views that initColor, setListener and the
        // response callback write to. The category reply is handled later in its callback.
        setView();
        getStoryType();
        initColor();
        setListener();
    }

    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.seek));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    /**
     * Page 0 has no category. Page i, for i from 1 to 3, gets classKeys.get(i - 1): with keys a, b
     * and c, the sleep page gets a, the picture book page b and the legend page c.
     */
    private void setData() {
        mList = new ArrayList<>();
        mList.add(new NewsStoryFragment());
        mList.add(SleepStoryFragment.newInstance(classKeys.get(0)));
        mList.add(PictureBookStoryFragment.newInstance(classKeys.get(1)));
        mList.add(LegendStoryFragment.newInstance(classKeys.get(2)));
        VpAdapter mAdapter = new VpAdapter(getSupportFragmentManager(),mList);
        mStoryVP.setAdapter(mAdapter);
    }

    private void getStoryType() {
        // The callback receives the body as a string and parses it with GsonUtil into the state
        // code, message and category list.
        OkHttpUtils.get()
                .url("https://api.example:8881/ylm-client/sys/area!listTrainingClass.do")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                Toast.makeText(StoryActivity.this, "亲,请检查你的网络......", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                StoryResponseJson json = GsonUtil.gsonToBean(response,StoryResponseJson.class);
               ArrayList<StoryResponseJson.storyInfo> infos =  json.getDataList();
                String code = json.getStateCode();
                classKeys = new ArrayList<>();
                classNames = new ArrayList<>();
                if (code.equals("200")){
                    dialog.dismiss();
                    for(int i = 0;i<infos.size();i++){
                        String name = infos.get(i).getClassName();
                        String key = infos.get(i).getClassKey();
                        classKeys.add(key);
                        classNames.add(name);
                    }
                    // Needs at least three classes. The labels read names at indices 0, 1 and 2, as the pages read keys.
                    mTxtSleep.setText(classNames.get(0));
                    mTxtPictureBook.setText(classNames.get(1));
                    mTxtLegend.setText(classNames.get(2));
                    setData();
                }else if(code.equals("400")) {
                    DialogUtils.showPrompt(StoryActivity.this,json.getMsg());
                }else if(code.equals("500")){
                    DialogUtils.showPrompt(StoryActivity.this,json.getMsg());
                }
            }
        });
    }
    /**
     * Maps each tab label to its page: news 0, sleep 1, picture book 2 and legend 3, matching the
     * order in setData. A page change then fires onPageSelected, which recolours the tabs.
     */
    private View.OnClickListener storylistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.txt_news:
                    mStoryVP.setCurrentItem(0); //新闻
                    break;
                case R.id.txt_sleep: //睡前
                    mStoryVP.setCurrentItem(1);
                    break;
                case R.id.txt_picturebook: //绘本
                    mStoryVP.setCurrentItem(2);
                    break;
                case R.id.txt_legend: //动画
                    mStoryVP.setCurrentItem(3);
                    break;

            }
        }
    };

    private void setView() {
        titleText = (TextView) findViewById(R.id.title_textview);
        // The layout's title stays when no title extra arrived.
        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        mTxtNews = (TextView) findViewById(R.id.txt_news);
        mTxtNews.setOnClickListener(storylistener);
        mTxtSleep = (TextView) findViewById(R.id.txt_sleep);
        mTxtSleep.setOnClickListener(storylistener);
        mTxtPictureBook = (TextView) findViewById(R.id.txt_picturebook);
        mTxtPictureBook.setOnClickListener(storylistener);
        mTxtLegend = (TextView) findViewById(R.id.txt_legend);
        mTxtLegend.setOnClickListener(storylistener);
        // One indicator sits under each tab, and the listeners keep exactly one of them visible.
        mVNews = findViewById(R.id.view_news);
        mVSleep = findViewById(R.id.view_sleep);
        mVPicture = findViewById(R.id.view_picturebook);
        mVLegend = findViewById(R.id.view_legeng);
        mBack = (RelativeLayout) findViewById(R.id.story_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStoryVP = (ViewPager) findViewById(R.id.viewpager_story);
    }

    private void setListener(){
        mStoryVP.setCurrentItem(0);
        // The selected page's label gets text_color and its indicator is shown; the other labels
        // get story_title_text and their indicators are hidden. Page 0 reuses initColor.
        mStoryVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        initColor();
                        break;
                    case 1:
                        mTxtNews.setTextColor(getResources().getColor(R.color.story_title_text));
                        mTxtSleep.setTextColor(getResources().getColor(R.color.text_color));
                        mTxtPictureBook.setTextColor(getResources().getColor(R.color.story_title_text));
                        mTxtLegend.setTextColor(getResources().getColor(R.color.story_title_text));
                        mVNews.setVisibility(View.GONE);
                        mVSleep.setVisibility(View.VISIBLE);
                        mVPicture.setVisibility(View.GONE);
                        mVLegend.setVisibility(View.GONE);
                        break;
                    case 2:
                        mTxtNews.setTextColor(getResources().getColor(R.color.story_title_text));
                        mTxtSleep.setTextColor(getResources().getColor(R.color.story_title_text));
                        mTxtPictureBook.setTextColor(getResources().getColor(R.color.text_color));
                        mTxtLegend.setTextColor(getResources().getColor(R.color.story_title_text));
                        mVNews.setVisibility(View.GONE);
                        mVSleep.setVisibility(View.GONE);
                        mVPicture.setVisibility(View.VISIBLE);
                        mVLegend.setVisibility(View.GONE);
                        break;
                    case 3:
                        mTxtNews.setTextColor(getResources().getColor(R.color.story_title_text));
                        mTxtSleep.setTextColor(getResources().getColor(R.color.story_title_text));
                        mTxtPictureBook.setTextColor(getResources().getColor(R.color.story_title_text));
                        mTxtLegend.setTextColor(getResources().getColor(R.color.text_color));
                        mVNews.setVisibility(View.GONE);
                        mVSleep.setVisibility(View.GONE);
                        mVPicture.setVisibility(View.GONE);
                        mVLegend.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets the starting state for page 0: news is highlighted and its indicator alone is visible.
     * onPageSelected also calls it for page 0.
     */
    private void initColor(){
        {
            mTxtNews.setTextColor(getResources().getColor(R.color.text_color));
            mTxtSleep.setTextColor(getResources().getColor(R.color.story_title_text));
            mTxtPictureBook.setTextColor(getResources().getColor(R.color.story_title_text));
            mTxtLegend.setTextColor(getResources().getColor(R.color.story_title_text));
            mVNews.setVisibility(View.VISIBLE);
            mVSleep.setVisibility(View.GONE);
            mVPicture.setVisibility(View.GONE);
            mVLegend.setVisibility(View.GONE);
        }
    }
}
