// Stands in for SmartRefreshLayout 1.x's listener.CoordinatorLayoutListener (not served), which DesignUtil calls:
// told whether the AppBar lets refresh and load-more run.
package com.scwang.smartrefresh.layout.listener;

public interface CoordinatorLayoutListener {

    /** onCoordinatorUpdate(enableRefresh, enableLoadMore) */
    void a(boolean enableRefresh, boolean enableLoadMore);
}
