/*
 * Lets a lambda act as a SmartRefreshLayout OnRefreshListener; each refresh event passes the
 * non-null refresh layout to it unchanged.
 */
package com.quaratia.vv.travel.ui.fragment

import android.support.annotation.NonNull
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class RefreshListenerForwarderB(private val callback: (RefreshLayout) -> Unit) : OnRefreshListener {
    override fun onRefresh(@NonNull refreshLayout: RefreshLayout) = callback(refreshLayout)

}
