package com.quaratia.vv.travel.ui.fragment

import android.support.annotation.NonNull
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.c.d

/**
 * Passes the refresh layout straight to the callback, without changing it.
 */
internal class LoadMoreForwarder(private val callback: (i) -> Unit) : d {
    override fun b(@NonNull refreshLayout: i) = callback(refreshLayout)

}
