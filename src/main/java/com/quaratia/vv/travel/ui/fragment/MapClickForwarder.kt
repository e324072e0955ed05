/*
 * Lets a lambda act as an AMap map click listener, receiving the tapped LatLng, possibly null.
 */
package com.quaratia.vv.travel.ui.fragment

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng

internal class MapClickForwarder(private val callback: (LatLng?) -> Unit) : AMap.OnMapClickListener {
    override fun onMapClick(it: LatLng?) = callback.invoke(it)
}
