/*
 * On each subscription, emits one ride route query for each point pair, in list order, from the
 * pair's first point to its second, and an empty list emits nothing.
 */
package com.quaratia.vv.travel.api.impl

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.quaratia.vv.travel.bean.common.PointsBeanNew
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class RouteQuerySource(private val points: List<PointsBeanNew>) : ObservableOnSubscribe<RouteSearch.RideRouteQuery> {

    override fun subscribe(emitter: ObservableEmitter<RouteSearch.RideRouteQuery>) {
        for (i in points.indices) {
            // Each point's lat and lng become a LatLonPoint, the coordinate type that
            // RouteSearch.FromAndTo takes.
            val start = LatLonPoint(points[i].first.lat, points[i].first.lng)
            val end = LatLonPoint(points[i].second.lat, points[i].second.lng)
            val fromAndTo = RouteSearch.FromAndTo(start, end)
            emitter.onNext(RouteSearch.RideRouteQuery(fromAndTo, 0))
        }
    }

}
