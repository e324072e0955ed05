/*
 * Relays an order load from an OrderLoader to an OrderCallback view, passing itself as the
 * callback; failures become toasts and errors become error displays.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.OrderBean
import com.quaratia.vv.travel.callback.OrderCallback
import com.quaratia.vv.travel.interactor.OrderLoader

class OrderCallbackAdapter(private var presenter: OrderLoader?, private var view: OrderCallback?) : OrderLoader.OrderLoadCallback {
    override fun onFailure(msg: String?) {
        view?.showToast(msg ?: "failed")
    }

    override fun onError(msg: String?) {
        view?.showError(msg ?: "error")
    }

    override fun onOrderLoaded(bean: OrderBean?) {
        // A null order is dropped, so the view gets no call at all.
        bean?.let {
            view?.showOrder(it)
        }
    }

    //调用
    fun loadOrder(api: ApiService?, userId: Int, gameId: Int) {
        presenter?.loadOrder(api, userId, gameId, this)
    }
}
