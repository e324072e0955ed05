package com.quaratia.vv.travel.presenter.callback

import com.quaratia.vv.travel.api2.ApiService

/**
 * Racer and staff list requests. detach takes no arguments, unlike the loads that carry a service.
 */
interface OrderListener {

    fun loadGameUsers(service: ApiService?, gameId: Int)

    fun loadGameStaff(service: ApiService?, gameId: Int)

    fun detach()

}
