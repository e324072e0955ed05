/*
 * Makes a lambda a View click listener, passing the clicked view through.
 */
package com.quaratia.vv.travel.ui.fragment

import android.view.View

internal class ViewClickHandler(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(p0: View?) = callback.invoke(p0)
}
