package com.quaratia.vv.travel.presenter.view

import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.result.UserBean

/**
 * User screen. The points list may be null.
 */
interface UserView {

    fun showUserNote(msg: String)

    fun showUserInfo(user: UserBean)

    fun showUserError(msg: String)

    fun showUserPoints(list: List<PointLogBean>?)
}
