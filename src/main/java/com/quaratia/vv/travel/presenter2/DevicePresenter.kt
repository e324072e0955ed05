/*
 * Adds a device by id through the repository and reports back to the view. A success passes the
 * club id, name and device id to showClub, onError becomes a toast and onTip becomes an error
 * message.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.callback.ResultCallback
import com.quaratia.vv.travel.interactor.AddDeviceApi

class DevicePresenter(
        private var repository: AddDeviceApi?,
        private var view: ResultCallback?
) : AddDeviceApi.AddDeviceListener, DevicePresenterContract {

    override fun loadDevice(apiService: ApiService?, deviceId: String?) {
        repository?.addDevice(apiService, deviceId, this)
    }

    override fun detach() {
        // After detach both references are null, so loadDevice sends nothing.
        view = null
        repository = null
    }

    override fun onError(msg: String) {
        view?.showToast(msg)
    }

    override fun onDeviceAdded(clubId: Int, name: String, deviceId: String) {
        view?.showClub(clubId, name, deviceId)
    }

    override fun onTip(msg: String) {
        view?.showError(msg)
    }
}
