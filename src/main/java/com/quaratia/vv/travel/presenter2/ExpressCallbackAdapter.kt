/*
 * Forwards four device-return requests to an ExpressRequest, passing itself as the callback, and
 * relays the outcome to a StatusCallback view: success calls onSubmitted, failures become toasts
 * and errors become error displays. All four requests share these outcome methods, so from the
 * callback alone the view cannot tell which request finished.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.callback.StatusCallback
import com.quaratia.vv.travel.interactor.ExpressCallback
import com.quaratia.vv.travel.interactor.ExpressRequest

class ExpressCallbackAdapter(private var presenter: ExpressRequest?, private var view: StatusCallback?) : ExpressCallback {
    override fun onError(msg: String?) {
        // A null message still reaches the view, as an empty string.
        view?.showError(msg ?: "")
    }

    //---------------------------------------对外方法调用区-----------
    fun returnByExpress(api: ApiService?, gameId: Int, userId: Int, expressNo: String, mark: String) {
        // expressNo and mark go to sendExpress as given, with no check here.
        presenter?.sendExpress(api, gameId, userId, expressNo, mark, this)
    }

    fun returnToHotel(api: ApiService?, gameId: Int, userId: Int, hotelId: Int) {
        presenter?.returnToHotel(api, gameId, userId, hotelId, this)
    }

    fun returnToClub(api: ApiService?, gameId: Int, userId: Int) {
        presenter?.returnToClub(api, gameId, userId, this)
    }

    fun reportDeviceLost(api: ApiService?, gameId: Int, userId: Int) {
        presenter?.reportLost(api, gameId, userId, this)
    }

    override fun onSuccess() {
        view?.onSubmitted()
    }

    override fun onFailure(msg: String?) {
        view?.showToast(msg ?: "")
    }

    /**
     * After this, every return and loss report is a no-op and late results are ignored.
     */
    fun clear() {
        view = null
        presenter = null
    }


}
