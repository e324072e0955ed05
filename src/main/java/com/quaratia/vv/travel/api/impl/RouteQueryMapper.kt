/*
 * Maps a list of point pairs to a stream of ride route queries, one for each pair, by handing the
 * list to RouteQuerySource, and apply only delegates to toRouteQueries.
 */
package com.quaratia.vv.travel.api.impl

import com.amap.api.services.route.RouteSearch
import com.quaratia.vv.travel.bean.common.PointsBeanNew
import io.reactivex.Observable
import io.reactivex.functions.Function

object RouteQueryMapper : Function<List<PointsBeanNew>, Observable<RouteSearch.RideRouteQuery>> {
    override fun apply(pointPairs: List<PointsBeanNew>): Observable<RouteSearch.RideRouteQuery> {
        return toRouteQueries(pointPairs)
    }

    private fun toRouteQueries(pointPairs: List<PointsBeanNew>): Observable<RouteSearch.RideRouteQuery> {
        return Observable.create(RouteQuerySource(pointPairs))
    }

}
