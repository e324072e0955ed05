/*
 * Passes each ride route query from the stream to the listener's onRouteQuery unchanged, making
 * one call for each query.
 */
package com.quaratia.vv.travel.api.impl

import com.amap.api.services.route.RouteSearch
import com.quaratia.vv.travel.api.MapApi
import io.reactivex.functions.Consumer

class RouteQueryObserver(private val listener: MapApi.MapListener) : Consumer<RouteSearch.RideRouteQuery> {

    override fun accept(t: RouteSearch.RideRouteQuery) {
        onRouteQuery(t)
    }

    private fun onRouteQuery(query: RouteSearch.RideRouteQuery) {
        listener.onRouteQuery(query)
    }

}
