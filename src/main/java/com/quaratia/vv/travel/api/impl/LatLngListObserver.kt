/*
 * Hands each received list of map coordinates straight to the listener's onLatLngs, unchanged, so
 * an empty list is passed on too.
 */
package com.quaratia.vv.travel.api.impl

import com.amap.api.maps.model.LatLng
import com.quaratia.vv.travel.api.MapApi
import io.reactivex.functions.Consumer

class LatLngListObserver(private val listener: MapApi.MapListener) : Consumer<List<LatLng>> {

    override fun accept(t: List<LatLng>) {
        onLatLngs(t)
    }

    private fun onLatLngs(latLngs: List<LatLng>) {
        listener.onLatLngs(latLngs)
    }

}
