// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), which no registry
// serves: what the refresh/load-more listeners are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void setEnableLoadmore(boolean enable);

    void autoRefresh();

    void finishRefresh(int delayed);

    void finishLoadmore(int delayed);
}
