/*
 * Shows the user's orders in five category tabs over a ViewPager. It builds a title array and a
 * fragment list whose entries pair up by index, hands both to HotSalesPagerAdapter and links the
 * TabLayout to the pager. Each tab then selects the fragment at the same position.
 */
package com.selvebex.ylm.xwactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwadapter.HotSalesPagerAdapter;
import com.selvebex.ylm.xwadapter.MyRegistrationRecycleviewAdapter;
import com.selvebex.ylm.xwfragment.AccountPaidFragment;
import com.selvebex.ylm.xwfragment.AllOrdersFragment;
import com.selvebex.ylm.xwfragment.DrawbackFragment;
import com.selvebex.ylm.xwfragment.ObligationsFragment;
import com.selvebex.ylm.xwfragment.StayEvaluateFragment;

import java.util.ArrayList;
import java.util.List;

public class MyRegistrationActivity extends MyBaseActivity {

    private TabLayout tabLayout;
    private ViewPager vp;
    private HotSalesPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private LinearLayoutManager layoutManager;
    private MyRegistrationRecycleviewAdapter adapter;
    private RecyclerView recycle;
    private List<String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_registration);
        initView();

    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.myregisttation_tablayout);
        vp = (ViewPager) findViewById(R.id.myregisttation_viewpager);
        // A limit of 5 with 5 pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        vp.setOffscreenPageLimit(5);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_line));
        //设置指示条高度
        tabLayout.setSelectedTabIndicatorHeight(8);

        //设置tab文字颜色
        tabLayout.setTabTextColors(Color.parseColor("#1A1A1A"), Color.parseColor("#F56C0C"));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        //设置tab数据
        String[] titles = {"全部", "待付款", "已付款", "待评价","退款"};
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }

        //添加fragment
        fragments = new ArrayList<>();
        fragments.add(new AllOrdersFragment());
        fragments.add(new ObligationsFragment());
        fragments.add(new AccountPaidFragment());
        fragments.add(new StayEvaluateFragment());
        fragments.add(new DrawbackFragment());

        pagerAdapter = new HotSalesPagerAdapter(getSupportFragmentManager(), titles, fragments);
        vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vp);

    }

    /**
     * Takes a View so it can be bound as a click handler; it simply closes the screen.
     */
    public void finish(View view) {
        finish();

    }
}
