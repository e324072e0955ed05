/*
 * Turns a lambda into an AMap location listener; every location update, which may be null, goes
 * straight to it.
 */
package com.quaratia.vv.travel.ui.fragment

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener

internal class LocationChangeForwarder(private val callback: (AMapLocation?) -> Unit) : AMapLocationListener {
    override fun onLocationChanged(it: AMapLocation?) = callback.invoke(it)
}
