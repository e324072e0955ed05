package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.TeamDetailInfo

interface TeamDetailLoader {
    fun loadTeamDetail(api: ApiService?, partId: Int, listener: TeamDetailCallback)
    fun joinTeam(api: ApiService?, gameId: Int, userId: Int, partId: Int, deviceId: String, listener: TeamDetailCallback)

    /**
     * One callback serves both calls. loadTeamDetail ends in onUsersLoaded or onPartLoaded, or in
     * onFailure. joinTeam ends in onJoined or onJoinFailed. Both use onError.
     */
    interface TeamDetailCallback {
        fun onUsersLoaded(users: MutableList<TeamDetailInfo.ObjBean.UsersBean>?)
        fun onPartLoaded(descr: String?, startTime: Long?)
        fun onJoined(msg: String)
        fun onJoinFailed(msg: String)
        fun onError(msg: String)
        fun onFailure(msg: String)
    }
}
