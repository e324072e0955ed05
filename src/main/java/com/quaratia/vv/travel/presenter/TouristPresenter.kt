/*
 * Loads a tourist's details through TouristApi with this presenter as listener, then forwards the
 * tourist, point logs and messages to a UserView. Errors go to showUserError and failures go to
 * showUserNote.
 */
package com.quaratia.vv.travel.presenter

import com.quaratia.vv.travel.api.TouristApi
import com.quaratia.vv.travel.api.TouristApi.TouristListener
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.result.UserBean
import com.quaratia.vv.travel.presenter.callback.ItemListener
import com.quaratia.vv.travel.presenter.view.UserView

/**
 * @desc 游客控制器，实现接口
 */
class TouristPresenter(private var api: TouristApi?, private var view: UserView?) : TouristListener, ItemListener {
    override fun loadUserDetail(service: ApiService?, userId: Int, partId: Int) {
        api?.requestTourist(service, userId, partId, this)
    }

    override fun detach() {
        // Clearing both references turns later loads and callbacks into no-ops through the safe
        // calls.
        api = null
        view = null
    }

    override fun onError(msg: String) {
        view?.showUserError(msg)
    }

    override fun onFail(msg: String) {
        view?.showUserNote(msg)
    }

    override fun onTourist(tourist: UserBean) {
        view?.showUserInfo(tourist)
    }

    override fun onPointLogs(list: List<PointLogBean>?) {
        view?.showUserPoints(list)
    }
}
