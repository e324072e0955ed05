/*
 * Declares loading the return places for a game and user, delivered as a possibly null mutable
 * list or a non-null message.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.ReturnPlaceBean

interface ReturnPlacesLoader {
    fun loadReturnPlaces(api: ApiService?, gameId: Int, userId: Int, listener: ReturnPlacesCallback)

    interface ReturnPlacesCallback {
        fun onPlacesLoaded(places: MutableList<ReturnPlaceBean>?)
        fun onError(msg: String)
        fun onFailure(msg: String)
    }
}
