package com.quaratia.vv.travel.ui.fragment

import android.support.annotation.NonNull
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.c.d

/**
 * Passes the refresh layout unchanged to the callback on each call.
 */
internal class LoadMoreForwarderB(private val callback: (i) -> Unit) : d {
    override fun b(@NonNull refreshLayout: i) = callback(refreshLayout)

}
