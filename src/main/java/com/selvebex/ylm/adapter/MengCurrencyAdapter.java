/*
 * Thin VpAdapter subclass whose page order and page count come straight from the fragment list
 * passed in.
 */
package com.selvebex.ylm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 赚萌币和萌币明细两页的 ViewPager 适配器
 */
public class MengCurrencyAdapter extends VpAdapter {

    public MengCurrencyAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }
}
