package com.quaratia.vv.travel.api

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.GetRaceListInfo

/**
 * @desc 比赛接口
 */
interface RaceApi {
    /**
     * RacePresenter.onNotice passes the notice type as alias.
     */
    fun requestRaces(service: ApiService?, gameId: Int, alias: String, listener: RaceListener)

    fun requestCheckGame(service: ApiService?, gameId: Int, alias: String, listener: RaceListener)

    interface RaceListener {
        fun onError(msg: String)

        fun onFail(msg: String)

        // RacePresenter uses this flag as the view's loading state.
        fun onHasTrip(hasTrip: Boolean)

        fun onRaces(races: List<GetRaceListInfo.ObjBean.GameListBean>)
    }
}
