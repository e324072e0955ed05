package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.TeamDetailInfo

interface TeamDetailLoader {
    fun loadTeamDetail(api: ApiService?, partId: Int, listener: TeamDetailCallback)
    fun checkTeamMember(api: ApiService?, gameId: Int, userId: Int, partId: Int, deviceId: String, listener: TeamDetailCallback)

    /**
     * One callback serves both calls. loadTeamDetail ends in onUsersLoaded or onPartLoaded, or in
     * onFailure. checkTeamMember ends in onCheckPassed or onCheckFailed. Both use onError.
     */
    interface TeamDetailCallback {
        fun onUsersLoaded(users: MutableList<TeamDetailInfo.ObjBean.UsersBean>?)
        fun onPartLoaded(descr: String?, startTime: Long?)
        fun onCheckPassed(msg: String)
        fun onCheckFailed(msg: String)
        fun onError(msg: String)
        fun onFailure(msg: String)
    }
}
