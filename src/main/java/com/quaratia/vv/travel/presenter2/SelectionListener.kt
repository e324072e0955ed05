package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

/**
 * In ReturnPlaceCallbackAdapter, finish drops the view and loader, after which load does nothing.
 */
interface SelectionListener {
    /**
     * 还车车点
     */
    fun load(api: ApiService, userId: Int, orderId: Int)

    fun finish()
}
