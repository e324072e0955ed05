package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.kotlin.OrderBean

interface OrderDetailCallback {

    fun onReturnCancelled()

    /**
     * onReturnCancelled and showOrderDetail are separate calls, with no data passed to onReturnCancelled.
     */
    fun showOrderDetail(order: OrderBean)

    fun showToast(msg: String)

    fun showError(msg: String)

    fun showWarning(msg: String)

}
