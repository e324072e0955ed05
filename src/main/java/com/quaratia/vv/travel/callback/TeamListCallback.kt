/*
 * Delivers a nullable list of team entries, or toast or error text, to its implementer.
 */
package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.result.travel.DateTeamList

interface TeamListCallback {

    fun showTeamList(teamList: List<DateTeamList.ObjBean.PartListBean>?)

    fun showToast(msg: String)

    fun showError(msg: String)

}
