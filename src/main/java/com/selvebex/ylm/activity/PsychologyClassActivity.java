/*
 * Hosts a two-page ViewPager: page 0 holds a PclassFragment and page 1 a PassageFragment. Two tab
 * views above the pager change their text colors and underline to follow the selected page.
 * onCreate reads an optional title extra, then setView builds the fragment list and binds the
 * views, setViewpager attaches the adapter and the page listener, and initColor paints the first
 * tab as selected. This order matters because each step uses fields set by the step before it. Tab
 * clicks only move the pager, and the page listener does all the recoloring.
 */
package com.selvebex.ylm.activity;

import android.graphics.Color;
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

import com.selvebex.ylm.R;
import com.selvebex.ylm.adapter.VpAdapter;
import com.selvebex.ylm.fragment.PassageFragment;
import com.selvebex.ylm.fragment.PclassFragment;

import java.util.ArrayList;
import java.util.List;

public class PsychologyClassActivity extends BaseActivity {
    private RelativeLayout mPclass,mPassage,mBack,mDoctor;
    private TextView mTxtPclass,mTxtPassage,titleText;
    private PclassFragment pclassFragment;
    private ViewPager mViewPager;
    private List<Fragment> mList;
    private View mVpassage,mVPclass;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psychologyclass);
        // The title is read before setView so the title bar can show it; a missing or empty extra
        // leaves the layout's own text.
        title = getIntent().getStringExtra("title");
        setView();
        setViewpager();
        initColor();

    }

    private void makeStatusBarTransparent() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    private void setView() {
        // The fragment list is filled first because setViewpager, which runs after setView, passes
        // mList to the adapter.
        setVpData();
        titleText = (TextView) findViewById(R.id.title_textview);
        if(!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        mBack = (RelativeLayout) findViewById(R.id.pclass_back);
        mPclass = (RelativeLayout) findViewById(R.id.rl_pclass);
        mPassage = (RelativeLayout) findViewById(R.id.rl_passage);
        mTxtPassage = (TextView) findViewById(R.id.txt_passage);
        mTxtPclass = (TextView) findViewById(R.id.txt_pclass);
        mVpassage = findViewById(R.id.view_passage);
        mVPclass = findViewById(R.id.view_pclass);
        mDoctor = (RelativeLayout) findViewById(R.id.rl_doctor);

        mBack.setOnClickListener(pclassListener);
        mPclass.setOnClickListener(pclassListener);
        mPassage.setOnClickListener(pclassListener);
        mDoctor.setOnClickListener(pclassListener);
    }
    //添加Viewpager的数据
    private void setVpData() {
        mList = new ArrayList<>();
        pclassFragment = new PclassFragment();
        // The order of the list sets the page positions: index 0 is pclassFragment and index 1 is
        // the PassageFragment, matching the cases in onPageSelected and the tab clicks.
        mList.add(pclassFragment);
        mList.add(new PassageFragment());
    }
    private void setViewpager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager_pclass);
        VpAdapter mAdapter = new VpAdapter(getSupportFragmentManager(), mList);
        mViewPager.setAdapter(mAdapter);
        // Selecting page 0 while the pager is already on 0 fires no selection event, and the
        // listener is added only after this line. That is why onCreate calls initColor itself to
        // set the starting look.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist. Each case gives one tab's text the R.color.seek
                // color and turns the other black, then shows only that tab's underline view.
                switch (position) {
                    case 0:
                        initColor();
                        break;
                    case 1:
                        mTxtPassage.setTextColor(getResources().getColor(R.color.seek));
                        mTxtPclass.setTextColor(getResources().getColor(R.color.black));
                        mVpassage.setBackgroundColor(getResources().getColor(R.color.child_age_text_color));
                        mVPclass.setVisibility(View.GONE);
                        mVpassage.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private View.OnClickListener pclassListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_pclass:
                    // Clicks only change the page; the recoloring follows through onPageSelected.
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.rl_passage:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.pclass_back:
                    finish();
                    break;
                case R.id.rl_doctor:
                    startActivity(PsychologyTeacherActivity.class);
                    break;
            }
        }
    };
    private void initColor() {
        // Uses views bound in setView, so it must run after that. It sets the page-0 look and is
        // reused by onPageSelected for position 0.
        mTxtPclass.setTextColor(getResources().getColor(R.color.seek));
        mTxtPassage.setTextColor(getResources().getColor(R.color.black));
        mVPclass.setBackgroundColor(getResources().getColor(R.color.child_age_text_color));
        mVpassage.setVisibility(View.GONE);
        mVPclass.setVisibility(View.VISIBLE);

    }
}
