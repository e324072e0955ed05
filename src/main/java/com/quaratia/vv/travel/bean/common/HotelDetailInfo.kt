package com.quaratia.vv.travel.bean.common

import com.quaratia.vv.travel.bean.result.HotelBean

class HotelDetailInfo {
    /**
     * obj : {"hotel":{...}}
     * success : true
     * status : 成功
     */

    var obj: ObjBean? = null
    /**
     * Until set, success is false and obj is null, so check both before reading hotel.
     */
    var success: Boolean = false
    var status: String? = null

    class ObjBean {
        /**
         * hotel : name, tel, lng, lat, picUrl, address, detail, person, id, batchId, mobile
         */

        var hotel: HotelBean? = null

    }
}
