/*
 * Declares loading an order and cancelling a return order, both reporting to one
 * OrderActionCallback that separates errors, load failures and rejected submissions.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.OrderBean

interface OrderActionLoader {
    fun loadOrder(api: ApiService?, userId: Int, gameId: Int, listener: OrderActionCallback)
    fun cancelReturnOrder(api: ApiService?, userId: Int, gameId: Int, listener: OrderActionCallback)

    interface OrderActionCallback {
        fun onSuccess()
        fun onOrderLoaded(order: OrderBean?)
        fun onError(msg: String?)
        fun onFailure(msg: String?)
        fun onSubmitFailure(msg: String?)
    }
}
