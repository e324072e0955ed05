package com.quaratia.vv.travel.presenter.view

import com.quaratia.vv.travel.bean.kotlin.OrderBean

/**
 * Order screen. Messages are split into note, info and warning; payOrder pays a charge order.
 */
interface OrderView {

    fun showOrderNote(msg: String)

    fun showOrderInfo(msg: String)

    fun showOrderWarning(msg: String)

    fun payOrder(orderString: String?)

    fun showOrder(order: OrderBean)

}
