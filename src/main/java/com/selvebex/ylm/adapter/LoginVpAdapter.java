/*
 * ViewPager adapter that adds nothing to VpAdapter, so each page is the fragment at the same index
 * in the list it is given.
 */
package com.selvebex.ylm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 登录和注册两页的 ViewPager 适配器
 */
public class LoginVpAdapter extends VpAdapter {

    public LoginVpAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }
}
