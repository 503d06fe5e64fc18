/*
 * Serves a fixed list of fragments to a ViewPager, and the matching entry of titles as each page's
 * tab title.
 */
package com.selvebex.ylm.xwadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 ViewPager 适配器, 与 TabLayout 一起用
 */
public class HotSalesPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private List<Fragment> fragments;

    public HotSalesPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is indexed by the same position as fragments. It needs at least as many entries
        // as there are fragments, or this throws for the extra pages.
        return titles[position];
    }
}
