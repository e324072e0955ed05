package com.quaratia.vv.travel.ui.fragment

import android.support.annotation.NonNull
import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.c.b_2

/**
 * Passes the refresh layout unchanged to the callback on each call.
 */
internal class RefreshListenerForwarderB(private val callback: (i) -> Unit) : b_2 {
    override fun a(@NonNull refreshLayout: i) = callback(refreshLayout)

}
