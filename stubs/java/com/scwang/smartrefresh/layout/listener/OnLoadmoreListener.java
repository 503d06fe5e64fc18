// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): called on a pull
// up at the end of the list while load-more is enabled.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
