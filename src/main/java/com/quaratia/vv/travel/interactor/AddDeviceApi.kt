/*
 * Declares a call that submits a device code to ApiService and reports an added club, a tip or an
 * error through a listener.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService

interface AddDeviceApi {
    interface AddDeviceListener {
        fun onDeviceAdded(clubId: Int, clubName: String, code: String)
        fun onTip(message: String)
        fun onError(message: String)
    }

    fun addDevice(apiService: ApiService?, code: String?, listener: AddDeviceListener)

}
