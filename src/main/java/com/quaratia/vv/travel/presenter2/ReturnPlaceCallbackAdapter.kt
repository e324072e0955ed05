/*
 * Loads the return places for a game and user through a ReturnPlacesLoader and hands a non-null
 * list to a ReturnPlaceCallback view; detach drops both references, so later loads and late
 * results do nothing.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.ReturnPlaceBean
import com.quaratia.vv.travel.callback.ReturnPlaceCallback
import com.quaratia.vv.travel.interactor.ReturnPlacesLoader

class ReturnPlaceCallbackAdapter(private var presenter: ReturnPlacesLoader?, private var view: ReturnPlaceCallback?) : ReturnPlacesLoader.ReturnPlacesCallback, SelectionListener {
    override fun onPlacesLoaded(list: MutableList<ReturnPlaceBean>?) {
        list?.let {
            view?.showReturnPlaces(it)
        }
    }

    override fun detach() {
        view = null
        presenter = null
    }

    /**
     * Here errors become toasts and failures become error displays, the reverse of
     * ExpressCallbackAdapter.
     */
    override fun onError(msg: String) {
        view?.showToast(msg)
    }

    override fun onFailure(msg: String) {
        view?.showError(msg)
    }

    /**
     * Does nothing once detach has cleared the loader.
     */
    override fun loadReturnPlaces(api: ApiService, gameId: Int, userId: Int) {
        presenter?.loadReturnPlaces(api, gameId, userId, this)
    }
}
