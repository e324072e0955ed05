/*
 * Wraps a lambda as a View.OnClickListener whose callback always receives a non-null clicked view.
 */
package com.quaratia.vv.travel.custom

import android.view.View

class SupportClickListener(private val callback: (view: View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        callback.invoke(view)
    }
}
