package com.quaratia.vv.travel.presenter

import com.quaratia.vv.travel.api.RaceApi
import com.quaratia.vv.travel.api.RaceApi.RaceListener
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.GetRaceListInfo
import com.quaratia.vv.travel.presenter.callback.NoticeListener
import com.quaratia.vv.travel.presenter.view.RaceView

/**
 * @desc 比赛控制器，实现接口
 */
class RacePresenter(private var api: RaceApi?, private var view: RaceView?) : RaceListener, NoticeListener {

    /**
     * The user type goes in as the list type.
     */
    override fun loadRaces(service: ApiService?, userId: Int, userType: String) {
        api?.requestRaces(service, userId, userType, this)
    }

    override fun checkGame(service: ApiService?, userId: Int, alias: String) {
        api?.requestCheckGame(service, userId, alias, this)
    }

    /**
     * Drops both references. Later requests and results do nothing.
     */
    override fun detach() {
        api = null
        view = null
    }

    override fun onError(msg: String) {
        view?.showRaceError(msg)
    }

    override fun onFail(msg: String) {
        // A failure is shown as info, not as an error.
        view?.showRaceInfo(msg)
    }

    override fun onHasTrip(result: Boolean) {
        // The result flag is passed directly as whether the user has a trip.
        view?.showHasTrip(result)
    }

    override fun onRaces(gameUserList: List<GetRaceListInfo.ObjBean.GameListBean>) {
        view?.showRaces(gameUserList)
    }
}
