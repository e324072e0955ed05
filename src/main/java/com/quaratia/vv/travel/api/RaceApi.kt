package com.quaratia.vv.travel.api

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.GetRaceListInfo

/**
 * @desc 比赛接口
 */
interface RaceApi {
    /**
     * type is the user type (user, staff or hotel).
     */
    fun requestRaces(service: ApiService?, userId: Int, type: String, listener: RaceListener)

    fun requestCheckGame(service: ApiService?, userId: Int, alias: String, listener: RaceListener)

    interface RaceListener {
        fun onError(msg: String)

        fun onFail(msg: String)

        // RacePresenter passes this flag to the view as whether the user has a trip.
        fun onHasTrip(hasTrip: Boolean)

        fun onRaces(races: List<GetRaceListInfo.ObjBean.GameListBean>)
    }
}
