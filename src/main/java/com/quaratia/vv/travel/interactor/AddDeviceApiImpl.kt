/*
 * Submits a device code through ApiService.scanDevice, running the request on the IO scheduler and
 * delivering the response on the Android main thread. addDevice checks the input before it starts
 * any request. The two nested consumers then map each emitted ScanResult or thrown error to a
 * single listener callback. A successful result with a club goes to onDeviceAdded, and other
 * server answers go to onTip. Transport errors and a missing service go to onError.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.ScanResult
import com.quaratia.vv.travel.global.MyApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AddDeviceApiImpl : AddDeviceApi {

    override fun addDevice(apiService: ApiService?, code: String?, listener: AddDeviceApi.AddDeviceListener) {
        // A null service skips both the code check and the request, and the run block reports
        // onError with the fixed text "error".
        apiService?.let { service ->
            if (code.isNullOrEmpty()) {
                val tip = MyApplication.getAppContext().getString(R.string.input_new_device_no)
                listener.onTip(tip)
                return
            }
            // After the isNullOrEmpty check, code is smart-cast to String. The success consumer
            // keeps it so onDeviceAdded can echo the submitted code back.
            service.scanDevice(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    AddDeviceSuccessConsumer(listener, code),
                    AddDeviceErrorConsumer(listener)
                )
        } ?: run {
            listener.onError("error")
        }
    }

    class AddDeviceSuccessConsumer(
        private val listener: AddDeviceApi.AddDeviceListener,
        private val code: String
    ) : Consumer<ScanResult> {
        override fun accept(t: ScanResult) {
            handleScanResult(t)
        }

        private fun handleScanResult(result: ScanResult) {
            if (result.isSuccess) {
                // A successful result whose obj or club is null is reported as a tip, not as an
                // added device.
                val club = result.obj?.club
                if (club != null) {
                    listener.onDeviceAdded(club.id, club.name, code)
                } else {
                    val tip = MyApplication.getAppContext().getString(R.string.add_device_tip)
                    listener.onTip(tip)
                }
            } else {
                // The server's msg is preferred. A null msg falls back to the localized
                // request_failed text.
                val message = result.msg ?: MyApplication.getAppContext().getString(R.string.request_failed)
                listener.onTip(message)
            }
        }
    }

    class AddDeviceErrorConsumer(
        private val listener: AddDeviceApi.AddDeviceListener
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(e: Throwable) {
            // A throwable without a message is reported as an empty string.
            listener.onError(e.message ?: "")
        }
    }
}
