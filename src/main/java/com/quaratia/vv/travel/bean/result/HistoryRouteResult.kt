/*
 * Holds a route-history result: a success flag, a status string and an ObjBean wrapping a list of
 * points; obj, status and the list start null.
 */
package com.quaratia.vv.travel.bean.result

import com.quaratia.vv.travel.bean.result.map.PointsBean

class HistoryRouteResult {

    /**
     * Private field read and written only through getObj and setObj, which do no checks.
     */
    private var obj: ObjBean? = null
    private var status: String? = null
    var success: Boolean = false

    fun getObj(): ObjBean? {
        return obj
    }

    fun setObj(obj: ObjBean?) {
        this.obj = obj
    }

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String?) {
        this.status = status
    }

    class ObjBean {
        var gpsDataList: List<PointsBean>? = null
    }
}
