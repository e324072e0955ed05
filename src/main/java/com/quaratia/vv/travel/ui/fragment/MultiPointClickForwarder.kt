/*
 * Bridges a lambda to AMap's multi-point click listener, returning the lambda's Boolean for each
 * clicked point item unchanged.
 */
package com.quaratia.vv.travel.ui.fragment

import com.amap.api.maps.AMap
import com.amap.api.maps.model.MultiPointItem

internal class MultiPointClickForwarder(private val callback: (MultiPointItem?) -> Boolean) : AMap.OnMultiPointClickListener {
    override fun onPointClick(item: MultiPointItem?) = callback.invoke(item)
}
