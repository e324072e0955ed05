package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.result.travel.TeamDetailInfo

interface TeamDetailCallback {

    fun showUsers(users: List<TeamDetailInfo.ObjBean.UsersBean>?)

    /**
     * startTime is nullable, so implementers must handle a missing start time.
     */
    fun showStartTime(startTime: Long?)

    fun showToast(msg: String)

    fun showError(msg: String)

    fun showIntroduction(introduction: String?)

    fun showJoined(msg: String)

    fun showJoinFailed(msg: String)

}
