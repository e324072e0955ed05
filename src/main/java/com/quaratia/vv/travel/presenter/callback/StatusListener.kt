package com.quaratia.vv.travel.presenter.callback

import com.quaratia.vv.travel.api2.ApiService

/**
 * Map requests, each with a service that may be null. callHelp passes the help status and level as
 * separate Ints.
 */
interface StatusListener {

    fun loadGameDetail(service: ApiService?, gameId: Int)

    fun loadUserDetail(service: ApiService?, userId: Int, partId: Int)

    fun cancelHelp(service: ApiService?, userId: Int, gameId: Int, status: Int)

    fun callHelp(service: ApiService?, userId: Int, gameId: Int, status: Int, level: Int)

    fun loadGps(service: ApiService?, gameId: Int, userId: Int, userType: String)

    fun loadHistoryRoute(service: ApiService?, gameId: Int, seeId: Int, seeType: String?)

}
