/*
 * Makes a lambda a View click listener that receives the clicked view, possibly null.
 */
package com.quaratia.vv.travel.ui.fragment

import android.view.View

internal class RetryClickForwarder(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) = callback.invoke(view)
}
