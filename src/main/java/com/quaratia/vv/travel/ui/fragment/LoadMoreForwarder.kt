/*
 * Wraps a lambda as a SmartRefreshLayout OnLoadMoreListener, so each load-more event hands the
 * non-null refresh layout to the lambda.
 */
package com.quaratia.vv.travel.ui.fragment

import android.support.annotation.NonNull
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal class LoadMoreForwarder(private val callback: (RefreshLayout) -> Unit) : OnLoadMoreListener {
    override fun onLoadMore(@NonNull refreshLayout: RefreshLayout) = callback(refreshLayout)

}
