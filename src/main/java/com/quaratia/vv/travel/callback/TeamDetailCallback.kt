package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.result.travel.TeamDetailInfo

interface TeamDetailCallback {

    fun showUsers(users: List<TeamDetailInfo.ObjBean.UsersBean>?)

    /**
     * teamId is nullable, so implementers must handle a missing team id.
     */
    fun showTeamId(teamId: Long?)

    fun showToast(msg: String)

    fun showError(msg: String)

    fun showWarning(msg: String?)

    fun showNetError(msg: String)

    fun showComplete(msg: String)

}
