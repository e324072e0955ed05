/*
 * Turns a history route result into a stream carrying one coordinate list, with the points
 * converted by LatLngSource on subscription.
 */
package com.quaratia.vv.travel.api.impl

import com.amap.api.maps.model.LatLng
import com.quaratia.vv.travel.bean.result.HistoryRouteResult
import com.quaratia.vv.travel.bean.result.map.PointsBean
import io.reactivex.Observable
import io.reactivex.functions.Function

object LatLngMapper : Function<HistoryRouteResult, Observable<List<LatLng>>> {
    override fun apply(result: HistoryRouteResult): Observable<List<LatLng>> {
        val points = arrayListOf<PointsBean>()
        // A failed result or a null or empty GPS list leaves points empty, so subscribers still
        // get one empty list.
        if (result.success) {
            if (result.getObj()?.gpsDataList != null)
                if (result.getObj()?.gpsDataList!!.size > 0)
                    points.addAll(result.getObj()?.gpsDataList!!)
        }
        return Observable.create(LatLngSource(points))
    }

}
