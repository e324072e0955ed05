/*
 * Adapts a lambda to AMap's marker click listener; its Boolean result is returned to AMap
 * unchanged.
 */
package com.quaratia.vv.travel.ui.fragment

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

internal class MarkerClickForwarder(private val callback: (Marker?) -> Boolean) : AMap.OnMarkerClickListener {
    override fun onMarkerClick(it: Marker?) = callback.invoke(it)
}
