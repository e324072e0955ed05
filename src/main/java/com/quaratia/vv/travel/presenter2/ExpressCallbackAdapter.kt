package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.callback.StatusCallback
import com.quaratia.vv.travel.interactor.ExpressCallback
import com.quaratia.vv.travel.interactor.ExpressRequest

/**
 * All four requests report back through this one callback, so onSuccess and onFailure cannot tell
 * which request finished.
 */
class ExpressCallbackAdapter(private var presenter: ExpressRequest?, private var view: StatusCallback?) : ExpressCallback {
    override fun onError(s: String?) {
        view?.showError(s ?: "")
    }

    //---------------------------------------对外方法调用区-----------
    fun submitExpress(api: ApiService?, userId: Int, orderId: Int, expressNo: String, mark: String) {
        presenter?.sendExpress(api, userId, orderId, expressNo, mark, this)
    }

    fun submitWithCode(api: ApiService?, userId: Int, orderId: Int, shipperCode: Int) {
        presenter?.returnToHotel(api, userId, orderId, shipperCode, this)
    }

    fun submit(api: ApiService?, userId: Int, orderId: Int) {
        presenter?.returnToClub(api, userId, orderId, this)
    }

    fun revoke(api: ApiService?, userId: Int, orderId: Int) {
        presenter?.reportLost(api, userId, orderId, this)
    }

    override fun onSuccess() {
        view?.onSubmitted()
    }

    override fun onFailure(s: String?) {
        // Null messages are shown as empty strings rather than skipped.
        view?.showToast(s ?: "")
    }

    /**
     * After this, every submit and revoke call is a no-op and late results are ignored.
     */
    fun clear() {
        view = null
        presenter = null
    }


}
