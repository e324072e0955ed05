/*
 * Declares a request for the part list of one game, reported as loaded teams, a server failure or
 * an exception.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.DateTeamList

interface DateTeamApi {
    interface DateTeamListener {
        fun onTeamsLoaded(teams: List<DateTeamList.ObjBean.PartListBean>?)
        fun onFailure(message: String)
        fun onException(message: String)
    }

    fun fetchDateTeams(apiService: ApiService?, gameId: Int, listener: DateTeamListener)
}
