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
     * The notice type goes in as the user type.
     */
    override fun onNotice(service: ApiService?, gameId: Int, type: String) {
        api?.requestRaces(service, gameId, type, this)
    }

    override fun onNoticeCancel(service: ApiService?, gameId: Int, alias: String) {
        api?.requestCheckGame(service, gameId, alias, this)
    }

    /**
     * Drops both references. Later notices and results do nothing.
     */
    override fun onReady() {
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
        // The result flag is passed directly as the loading state.
        view?.setRaceLoading(result)
    }

    override fun onRaces(gameUserList: List<GetRaceListInfo.ObjBean.GameListBean>) {
        view?.showRaces(gameUserList)
    }
}
