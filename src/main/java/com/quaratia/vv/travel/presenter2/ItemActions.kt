package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

/**
 * Implemented by TripCallbackAdapter, where reload fetches the return order instead.
 */
interface ItemActions {
    fun load(api: ApiService?, userId: Int, orderId: Int)
    fun clear()
    fun reload(api: ApiService?, userId: Int, orderId: Int)
}
