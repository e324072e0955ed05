package com.quaratia.vv.travel.presenter.callback

import android.app.Activity
import com.quaratia.vv.travel.api2.ApiService

/**
 * ViewRelay implements this and turns each method except detach into exactly one StaffApi
 * request. The service and activity may be null.
 */
interface NavigationCallback {

    fun callPhone(activity: Activity?, phone: String?)

    fun loadPointDetail(service: ApiService?, pointId: Int)

    fun loadUserDetail(service: ApiService?, userId: Int, partId: Int)

    fun loadStaffDetail(service: ApiService?, staffId: Int, gameId: Int)

    fun loadHotelDetail(service: ApiService?, hotelId: Int, gameId: Int)

    fun changeDevice(service: ApiService?, userId: Int, gameId: Int, type: Int)

    fun callHelp(service: ApiService?, userId: Int, gameId: Int, status: Int)

    fun goHelp(service: ApiService?, helpType: Int, helpId: Int, userId: Int, partId: Int, action: Int)

    fun unbindDevice(service: ApiService?, deviceId: String?)

    /**
     * After this call, ViewRelay ignores every other method here.
     */
    fun detach()

}
