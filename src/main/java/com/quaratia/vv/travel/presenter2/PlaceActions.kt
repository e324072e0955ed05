package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

/**
 * In TeamDetailCallbackAdapter, release drops references, so later calls do nothing.
 */
interface PlaceActions {
    fun submitCode(api: ApiService?, userId: Int, orderId: Int, type: Int, deviceId: String)
    fun loadList(api: ApiService?, userId: Int)
    fun release()
}
