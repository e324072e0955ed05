/*
 * Shares its key layout with CheckOrderInfo but types obj.user as User instead of OrderBean.
 */
package com.quaratia.vv.travel.bean.result.travel

import com.quaratia.vv.travel.bean.kotlin.User

/**
 * Reply of getOrderDetail (api/trip/user/orderInfo) read as the traveller.
 */
class UserDetailInfo {
    var success: Boolean = false
    var msg: String? = null
    var obj: ObjBean? = null

    class ObjBean {
        var user: User? = null
    }
}
