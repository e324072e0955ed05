/*
 * Wraps a lambda as a View.OnClickListener and passes it the clicked view, which may be null.
 */
package com.quaratia.vv.travel.custom

import android.view.View

class MarkerClickListener(private val callback: (view: View?) -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) {
        callback.invoke(view)
    }
}
