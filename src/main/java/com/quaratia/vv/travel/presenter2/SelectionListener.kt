package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

/**
 * In ReturnPlaceCallbackAdapter, detach drops the view and loader, so loadReturnPlaces does nothing.
 */
interface SelectionListener {
    /**
     * 还车车点
     */
    fun loadReturnPlaces(api: ApiService, gameId: Int, userId: Int)

    fun detach()
}
