/*
 * Runs the given no-argument lambda when AMap reports the map loaded.
 */
package com.quaratia.vv.travel.ui.fragment

import com.amap.api.maps.AMap

internal class MapLoadedForwarder(private val callback: () -> Unit) : AMap.OnMapLoadedListener {
    override fun onMapLoaded() = callback()
}
