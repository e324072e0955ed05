package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

/**
 * Implemented by TripCallbackAdapter: loadOrder fetches the order, cancelReturn cancels its return.
 */
interface ItemActions {
    fun loadOrder(api: ApiService?, userId: Int, gameId: Int)
    fun clear()
    fun cancelReturn(api: ApiService?, userId: Int, gameId: Int)
}
