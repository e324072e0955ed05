/*
 * Declares a single order load whose callback receives the order, a nullable failure message or a
 * nullable error message.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.OrderBean

interface OrderLoader {
    fun loadOrder(api: ApiService?, userId: Int, gameId: Int, listener: OrderLoadCallback)

    interface OrderLoadCallback {
        fun onOrderLoaded(order: OrderBean?)
        fun onError(msg: String?)
        fun onFailure(msg: String?)
    }
}
