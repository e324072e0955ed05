package com.quaratia.vv.travel.presenter.view

import com.quaratia.vv.travel.bean.kotlin.OrderBean

/**
 * Order screen. Messages are split into note, info, warning and error.
 */
interface OrderView {

    fun showOrderNote(msg: String)

    fun showOrderInfo(msg: String)

    fun showOrderWarning(msg: String)

    fun showOrderError(msg: String?)

    fun showOrder(order: OrderBean)

}
