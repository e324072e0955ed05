package com.quaratia.vv.travel.api

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.OrderBean

/**
 * @desc 计费 & 派单接口
 */
interface OrderApi {
    /** 计费接口 **/
    fun requestFare(service: ApiService?, userId: Int, gameId: Int, amount: Double, listener: OrderListener)

    /** 派单接口 **/
    fun requestOrder(service: ApiService?, userId: Int, gameId: Int, listener: OrderListener)

    /** 计费、派单监听 **/
    interface OrderListener {
        // Carries the payment order string, which may be null; OrderPresenter passes it to the view
        // unchanged.
        fun onPayOrder(orderString: String?)

        fun onWarn(msg: String)

        fun onFail(msg: String)

        fun onCancel(msg: String)

        // May be null; OrderPresenter then shows nothing.
        fun onOrder(bean: OrderBean?)
    }
}
