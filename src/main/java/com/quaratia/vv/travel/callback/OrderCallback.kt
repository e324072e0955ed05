/*
 * Delivers one OrderBean, or toast or error text, to its implementer.
 */
package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.kotlin.OrderBean

interface OrderCallback {

    fun showOrder(order: OrderBean)

    fun showToast(msg: String)

    fun showError(msg: String)

}
