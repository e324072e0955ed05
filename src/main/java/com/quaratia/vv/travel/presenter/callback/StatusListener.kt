package com.quaratia.vv.travel.presenter.callback

import com.quaratia.vv.travel.api2.ApiService

/**
 * Status events, each with a service that may be null. onRange passes distance and duration as
 * separate Ints.
 */
interface StatusListener {

    fun onStatus(service: ApiService?, type: Int)

    fun onCount(service: ApiService?, type: Int, requireType: Int)

    fun onDuration(service: ApiService?, type: Int, requireType: Int, duration: Int)

    fun onRange(service: ApiService?, type: Int, requireType: Int, distance: Int, duration: Int)

    fun onNamed(service: ApiService?, type: Int, requireType: Int, named: String)

    fun onNamedClear(service: ApiService?, type: Int, requireType: Int, serviceNo: String?)

}
