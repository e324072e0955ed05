package com.quaratia.vv.travel.presenter.callback

import com.quaratia.vv.travel.api2.ApiService

/**
 * Position events. onDistance passes its duration as a Double, unlike the Int durations in the
 * other listeners.
 */
interface PositionListener {

    fun onStart()

    fun onPosition(service: ApiService?, type: Int, requireType: Int)

    fun onDistance(service: ApiService?, type: Int, requireType: Int, duration: Double)

}
