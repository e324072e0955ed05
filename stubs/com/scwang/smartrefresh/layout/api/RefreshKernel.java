// Stands in for SmartRefreshLayout 1.x's api.RefreshKernel (not served): the kernel a header, footer or DesignUtil
// reaches the layout through.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

public interface RefreshKernel {

    /** getRefreshLayout() */
    @NonNull
    i a();
}
