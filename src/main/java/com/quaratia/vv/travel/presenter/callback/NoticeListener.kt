package com.quaratia.vv.travel.presenter.callback

import com.quaratia.vv.travel.api2.ApiService

/**
 * detach carries nothing. Both requests pass the user id and a string.
 */
interface NoticeListener {

    fun detach()

    fun loadRaces(service: ApiService?, userId: Int, userType: String)

    fun checkGame(service: ApiService?, userId: Int, alias: String)

}
