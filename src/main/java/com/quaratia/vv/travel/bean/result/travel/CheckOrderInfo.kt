/*
 * The obj.user key is typed OrderBean here, while the travel UserDetailInfo types the same key as
 * User.
 */
package com.quaratia.vv.travel.bean.result.travel

import com.quaratia.vv.travel.bean.kotlin.OrderBean

/**
 * Reply of getOrderInfo (api/trip/user/orderInfo) read as an order.
 */
class CheckOrderInfo {
    var success: Boolean = false
    var msg: String? = null
    var obj: ObjBean? = null

    class ObjBean {
        var user: OrderBean? = null
    }
}
