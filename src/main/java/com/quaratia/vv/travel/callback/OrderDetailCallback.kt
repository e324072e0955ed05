package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.kotlin.OrderBean

interface OrderDetailCallback {

    fun onLoading()

    /**
     * onLoading and showOrderDetail are separate calls, with no data passed to onLoading.
     */
    fun showOrderDetail(order: OrderBean)

    fun showToast(msg: String)

    fun showError(msg: String)

    fun showWarning(msg: String)

}
