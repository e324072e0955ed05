// Stands in for SmartRefreshLayout 1.x's listener.CoordinatorLayoutListener under the shrunk name the first-commit
// file d/c.java (DesignUtil) calls (c.a_2): told whether the AppBar lets refresh and load-more run.
package com.scwang.smartrefresh.layout.c;

public interface a_2 {

    /** onCoordinatorUpdate(enableRefresh, enableLoadMore) */
    void a(boolean enableRefresh, boolean enableLoadMore);
}
