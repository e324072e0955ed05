// Stands in for SmartRefreshLayout 1.x's api.RefreshKernel under the shrunk name the first-commit files
// a/g.java and d/c.java use (a.h): the kernel a header, footer or DesignUtil reaches the layout through.
package com.scwang.smartrefresh.layout.a;

import android.support.annotation.NonNull;

public interface h {

    /** getRefreshLayout() */
    @NonNull
    i a();
}
