package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.OrderBean
import com.quaratia.vv.travel.callback.OrderDetailCallback
import com.quaratia.vv.travel.interactor.OrderActionLoader

class TripCallbackAdapter(private var presenter: OrderActionLoader?, private var view: OrderDetailCallback?) : OrderActionLoader.OrderActionCallback, ItemActions {
    override fun load(api: ApiService?, userId: Int, orderId: Int) {
        presenter?.loadOrder(api, userId, orderId, this)
    }

    override fun reload(api: ApiService?, userId: Int, orderId: Int) {
        // reload asks for the return order, not the order itself.
        presenter?.cancelReturnOrder(api, userId, orderId, this)
    }

    /**
     * Once both references are null, later loads do nothing and late callbacks are dropped.
     */
    override fun clear() {
        presenter = null
        view = null
    }

    override fun onError(s: String?) {
        // Null messages are shown as empty text rather than skipped.
        view?.showWarning(s ?: "")
    }


    override fun onFailure(s: String?) {
        view?.showError(s ?: "")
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

    override fun onSubmitFailure(s: String?) {
        view?.showToast(s ?: "")
    }
}
