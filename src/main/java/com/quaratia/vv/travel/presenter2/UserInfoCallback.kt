package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.User
import com.quaratia.vv.travel.callback.UserCallback
import com.quaratia.vv.travel.interactor.UserLoader

class UserInfoCallback(private var presenter: UserLoader?, private var view: UserCallback?) : UserLoader.UserLoadCallback, TeamActions {
    override fun onSuccess() {
        view?.onOrderCancelled()
    }

    override fun onError(s: String?) {
        // Null messages fall back to "error" here and "failed" in onFailure.
        view?.showError(s ?: "error")

    }

    override fun onFailure(s: String?) {
        view?.showToast(s ?: "failed")
    }

    override fun onUserLoaded(user: User?) {
        user?.let {
            view?.showUser(it)
        }
    }

    override fun load(api: ApiService?, userId: Int, orderId: Int) {
        presenter?.fetchUser(api, userId, orderId, this)

    }

    override fun reload(api: ApiService?, userId: Int, orderId: Int) {
        presenter?.cancelOrder(api, userId, orderId, this)
    }

    /**
     * Only the view is dropped. The loader is kept, so load and reload still send requests whose
     * results are then ignored.
     */
    override fun clear() {
        view = null
    }


}
