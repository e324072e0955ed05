package com.quaratia.vv.travel.presenter.view

import com.quaratia.vv.travel.bean.result.GetRaceListInfo

interface RaceView {

    /**
     * One Boolean both shows and hides loading, unlike TravelView's separate pair of methods.
     */
    fun setRaceLoading(loading: Boolean)

    fun showRaceInfo(msg: String)

    fun showRaceError(msg: String)

    fun showRaces(list: List<GetRaceListInfo.ObjBean.GameListBean>)

}
