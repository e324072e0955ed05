package com.quaratia.vv.travel.bean.common

import com.quaratia.vv.travel.bean.result.HotelBean

class PointDetailInfo {
    /**
     * obj : {"gamePoint":{...}}
     * success : true
     * status : 成功
     */

    var obj: ObjBean? = null
    var success: Boolean = false
    var status: String? = null

    /**
     * Holds the point under the key gamePoint but types it as HotelBean, which has the same fields
     * as a hotel entry.
     */
    class ObjBean {
        /**
         * gamePoint : name, tel, lng, lat, picUrl, address, detail, person, id, batchId, mobile
         */

        var gamePoint: HotelBean? = null

    }
}
