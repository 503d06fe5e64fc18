package com.selvebex.ylm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 赚萌币和萌币明细两页的 ViewPager 适配器
 */
public class MengCurrencyAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;

    public MengCurrencyAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
