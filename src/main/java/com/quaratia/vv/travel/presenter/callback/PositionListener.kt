package com.quaratia.vv.travel.presenter.callback

import com.quaratia.vv.travel.api2.ApiService

/**
 * Charge screen requests. charge passes its amount as a Double, unlike the Int values in the
 * other listeners.
 */
interface PositionListener {

    fun detach()

    fun loadOrder(service: ApiService?, userId: Int, gameId: Int)

    fun charge(service: ApiService?, userId: Int, gameId: Int, amount: Double)

}
