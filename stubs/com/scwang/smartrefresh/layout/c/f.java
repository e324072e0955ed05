// Stands in for SmartRefreshLayout 1.x's listener.OnStateChangedListener under the shrunk name the first-commit
// file a/g.java (RefreshInternal) extends (c.f). No member of it is called.
package com.scwang.smartrefresh.layout.c;

public interface f {
}
