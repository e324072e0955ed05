package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

/**
 * UserInfoCallback: loadTraveller fetches the traveller, cancelOrder cancels the traveller's order.
 */
interface TeamActions {
    fun loadTraveller(api: ApiService?, userId: Int, gameId: Int)
    fun clear()
    fun cancelOrder(api: ApiService?, userId: Int, gameId: Int)
}
