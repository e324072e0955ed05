/*
 * Loads one order's detail and cancels its return through an OrderActionLoader, passing itself as
 * the callback, and relays results to an OrderDetailCallback view. Messages go to three view
 * methods: errors as warnings, failures as errors and submit failures as toasts, with a null
 * message shown as empty text. clear drops the loader and the view, so later calls and late
 * results do nothing.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.OrderBean
import com.quaratia.vv.travel.callback.OrderDetailCallback
import com.quaratia.vv.travel.interactor.OrderActionLoader

class TripCallbackAdapter(private var presenter: OrderActionLoader?, private var view: OrderDetailCallback?) : OrderActionLoader.OrderActionCallback, ItemActions {
    override fun loadOrder(api: ApiService?, userId: Int, gameId: Int) {
        presenter?.loadOrder(api, userId, gameId, this)
    }

    override fun cancelReturn(api: ApiService?, userId: Int, gameId: Int) {
        presenter?.cancelReturnOrder(api, userId, gameId, this)
    }

    override fun clear() {
        presenter = null
        view = null
    }

    override fun onError(msg: String?) {
        view?.showWarning(msg ?: "")
    }


    override fun onFailure(msg: String?) {
        view?.showError(msg ?: "")
    }


    override fun onOrderLoaded(bean: OrderBean?) {
        bean?.let {
            view?.showOrderDetail(it)
        }

    }

    /**
     * Success carries no data; it only triggers the view's onReturnCancelled.
     */
    override fun onSuccess() {
        view?.onReturnCancelled()
    }

    override fun onSubmitFailure(msg: String?) {
        view?.showToast(msg ?: "")
    }
}
