// Stands in for SmartRefreshLayout 1.x's api.RefreshLayout (not served). It extends the first-commit interface
// a.i, the same RefreshLayout under its shrunk names, so the two stay one type.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.i;

public interface RefreshLayout extends i {

    /** Ends the refresh after delayed ms. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the load-more after delayed ms. */
    RefreshLayout finishLoadMore(int delayed);
}
