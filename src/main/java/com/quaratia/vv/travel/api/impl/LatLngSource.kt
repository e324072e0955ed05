/*
 * On each subscription, builds a fresh LatLng list from the held points, in their order, and emits
 * it as one item.
 */
package com.quaratia.vv.travel.api.impl

import com.amap.api.maps.model.LatLng
import com.quaratia.vv.travel.bean.result.map.PointsBean
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class LatLngSource(private val points: ArrayList<PointsBean>) : ObservableOnSubscribe<List<LatLng>> {
    override fun subscribe(emitter: ObservableEmitter<List<LatLng>>) {
        val latLngs = arrayListOf<LatLng>()
        // Three points give three coordinates, and no points give an empty list.
        for (point in points) latLngs.add(LatLng(point.lat, point.lng))
        emitter.onNext(latLngs)
    }

}
