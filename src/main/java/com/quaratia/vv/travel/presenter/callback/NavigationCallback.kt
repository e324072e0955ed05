package com.quaratia.vv.travel.presenter.callback

import android.app.Activity
import com.quaratia.vv.travel.api2.ApiService

/**
 * ViewRelay implements this and turns each method except onRouteReset into exactly one StaffApi
 * request. The service and activity may be null.
 */
interface NavigationCallback {

    fun requestNavigation(activity: Activity?, type: String?)

    fun onPointReached(service: ApiService?, userId: Int)

    fun onRouteUpdated(service: ApiService?, userId: Int, type: Int)

    fun onRouteFailed(service: ApiService?, distance: Int, duration: Int)

    fun onRouteFinished(service: ApiService?, userId: Int, pointId: Int)

    fun onRouteChanged(service: ApiService?, type: Int, requireType: Int, seasonId: Int)

    fun onRouteCancelled(service: ApiService?, type: Int, requireType: Int, pointId: Int)

    fun onRouteSegment(service: ApiService?, startPositionId: Int, endPositionId: Int, startSeasonId: Int, endSeasonId: Int, type: Int)

    fun onRouteMessage(service: ApiService?, message: String?)

    /**
     * After this call, ViewRelay ignores every other method here.
     */
    fun onRouteReset()

}
