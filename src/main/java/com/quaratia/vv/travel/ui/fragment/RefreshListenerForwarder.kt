package com.quaratia.vv.travel.ui.fragment

import android.support.annotation.NonNull
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.c.b_2

/**
 * Passes the refresh layout straight to the callback, without changing it.
 */
internal class RefreshListenerForwarder(private val callback: (i) -> Unit) : b_2 {
    override fun a(@NonNull refreshLayout: i) = callback(refreshLayout)
}
