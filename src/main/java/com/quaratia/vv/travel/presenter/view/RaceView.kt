package com.quaratia.vv.travel.presenter.view

import com.quaratia.vv.travel.bean.result.GetRaceListInfo

interface RaceView {

    /**
     * Whether the user already has a trip, from checkGame.
     */
    fun showHasTrip(hasTrip: Boolean)

    fun showRaceInfo(msg: String)

    fun showRaceError(msg: String)

    fun showRaces(list: List<GetRaceListInfo.ObjBean.GameListBean>)

}
