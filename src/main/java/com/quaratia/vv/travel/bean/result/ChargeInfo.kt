/*
 * Reaching orderString takes three nullable steps, obj, orderInfo and orderString itself, and any
 * of them may be absent.
 */
package com.quaratia.vv.travel.bean.result

/**
 * Reply of charge: obj.orderInfo.orderString is the Alipay order string to pay.
 */
class ChargeInfo {

    var msg: String? = null
    var success: Boolean = false
    var obj: ObjBean? = null

    class ObjBean {

        var orderInfo: OrderInfoBean? = null
    }

    class OrderInfoBean {

        var orderString: String? = null
    }
}
