/*
 * Adapts a Kotlin lambda to View.OnClickListener, invoking it on each click.
 */
package com.quaratia.vv.travel.custom

import android.view.View

internal class MapCancelClickAdapter(private val listener: (View) -> Unit) : View.OnClickListener {
	override fun onClick(v: View) { listener(v)	}
}
