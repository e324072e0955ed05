/*
 * Lets a lambda serve as a SmartRefreshLayout OnLoadMoreListener, receiving the non-null refresh
 * layout every time more items are requested.
 */
package com.quaratia.vv.travel.ui.fragment

import android.support.annotation.NonNull
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal class LoadMoreForwarderB(private val callback: (RefreshLayout) -> Unit) : OnLoadMoreListener {
    override fun onLoadMore(@NonNull refreshLayout: RefreshLayout) = callback(refreshLayout)

}
