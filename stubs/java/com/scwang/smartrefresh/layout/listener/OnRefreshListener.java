// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): called on a pull
// down at the top of the list and on autoRefresh().
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
