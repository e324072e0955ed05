/*
 * Fetches info for a user and target type through the repository. It shows the result on the view,
 * or a toast for errors and empty data.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.InfoBean
import com.quaratia.vv.travel.callback.InfoCallback
import com.quaratia.vv.travel.interactor.InfoApi

class InfoPresenter(
        private var repository: InfoApi?,
        private var view: InfoCallback?
) : InfoApi.InfoListener, InfoView {

    override fun loadInfo(apiService: ApiService?, userId: Int, targetType: String) {
        repository?.fetchInfo(apiService, userId, targetType, this)
    }

    override fun onInfoLoaded(bean: InfoBean?) {
        // showInfo returns Unit, so the elvis branch runs only when bean is null, or when the view
        // is null, in which case both calls do nothing.
        bean?.let {
            view?.showInfo(it)
        } ?: view?.showToast("数据为空")
    }

    override fun onError(msg: String) {
        view?.showToast(msg)
    }
}
