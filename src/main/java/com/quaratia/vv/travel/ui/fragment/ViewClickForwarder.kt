/*
 * Adapts a lambda to View.OnClickListener, forwarding each clicked view unchanged.
 */
package com.quaratia.vv.travel.ui.fragment

import android.view.View

internal class ViewClickForwarder(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(it: View?) = callback.invoke(it)
}
