/*
 * Declares the presenter calls for adding a device by id and detaching.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

interface DevicePresenterContract {

    fun loadDevice(apiService: ApiService?, deviceId: String?)
    fun detach()
}
