// Stands in for SmartRefreshLayout 1.x's listener.OnStateChangedListener (not served), which RefreshInternal
// extends. No member of it is called.
package com.scwang.smartrefresh.layout.listener;

public interface OnStateChangedListener {
}
