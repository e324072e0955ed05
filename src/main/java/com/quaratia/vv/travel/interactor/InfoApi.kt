/*
 * Declares a request for the info of a target given by id and type, answered with an InfoBean or
 * an error message.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.InfoBean

interface InfoApi {
    interface InfoListener {
        fun onInfoLoaded(info: InfoBean?)
        fun onError(message: String)
    }

    fun fetchInfo(apiService: ApiService?, targetId: Int, targetType: String, listener: InfoListener)
}
