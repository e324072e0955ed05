/*
 * Declares part creation with a callback that reports an empty name apart from other failures,
 * using non-null message strings.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService

interface PartCreator {
    fun addPart(api: ApiService?, gameId: Int, userId: Int, startTime: String, partName: String, descr: String, deviceId: String, listener: PartCreateCallback)

    interface PartCreateCallback {
        fun onSuccess()
        fun onEmptyName(msg: String)
        fun onError(msg: String)
        fun onFailure(msg: String)
    }
}
