/*
 * Turns a lambda into a View click listener, forwarding the clicked view.
 */
package com.quaratia.vv.travel.ui.fragment

import android.view.View

internal class ScanClickHandler(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(p0: View?) = callback.invoke(p0)
}
