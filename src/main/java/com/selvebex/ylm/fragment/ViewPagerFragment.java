package com.selvebex.ylm.fragment;

import android.support.v4.app.Fragment;

/**
 * ViewPager 里各页 Fragment 的基类. 子类在 setUserVisibleHint 里按是否可见加载或清空数据,
 * 在 onResume 里接上列表的刷新.
 */
public class ViewPagerFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
