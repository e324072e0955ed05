/*
 * Adapts a lambda to View.OnClickListener, handing it the clicked view, which may be null.
 */
package com.quaratia.vv.travel.ui.fragment

import android.view.View

internal class SearchClickForwarder(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) = callback.invoke(view)
}
