/*
 * FragmentPagerAdapter backed by a list of fragments from the caller. getItem returns the fragment
 * at the page index and getCount returns the list size, so the list order is the tab order.
 */
package com.selvebex.ylm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 心理课, 故事等页面的 ViewPager 适配器
 */
public class VpAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;

    public VpAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // The list is kept by reference, not copied.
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
