/*
 * pointList is mutable and nullable, so callers check it for null before reading or changing it.
 */
package com.quaratia.vv.travel.bean.result.travel

import com.quaratia.vv.travel.bean.kotlin.ReturnPlaceBean

/**
 * Reply of getReturnPoint: the places where the device can be returned.
 */
class ReturnPlaceInfo {
    var success: Boolean = false
    var msg: String? = null
    var obj: ObjBean? = null

    class ObjBean {
        var pointList: MutableList<ReturnPlaceBean>? = null
    }
}
