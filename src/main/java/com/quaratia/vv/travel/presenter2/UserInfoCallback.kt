/*
 * Fetches a traveller and cancels their order through a UserLoader, passing itself as the
 * callback, and relays results to a UserCallback view: a non-null user is shown, and null messages
 * get fixed fallback text.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.User
import com.quaratia.vv.travel.callback.UserCallback
import com.quaratia.vv.travel.interactor.UserLoader

class UserInfoCallback(private var presenter: UserLoader?, private var view: UserCallback?) : UserLoader.UserLoadCallback, TeamActions {
    override fun onSuccess() {
        // The fetch reports through onUserLoaded, so success here only signals a cancelled order.
        view?.onOrderCancelled()
    }

    override fun onError(msg: String?) {
        view?.showError(msg ?: "error")

    }

    override fun onFailure(msg: String?) {
        view?.showToast(msg ?: "failed")
    }

    override fun onUserLoaded(user: User?) {
        user?.let {
            view?.showUser(it)
        }
    }

    override fun loadTraveller(api: ApiService?, userId: Int, gameId: Int) {
        presenter?.fetchUser(api, userId, gameId, this)

    }

    override fun cancelOrder(api: ApiService?, userId: Int, gameId: Int) {
        presenter?.cancelOrder(api, userId, gameId, this)
    }

    /**
     * Only the view is dropped. The loader is kept, so loadTraveller and cancelOrder still send
     * requests whose results are then ignored.
     */
    override fun clear() {
        view = null
    }


}
