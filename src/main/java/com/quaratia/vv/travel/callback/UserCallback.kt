package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.kotlin.User

interface UserCallback {

    /**
     * onLoading carries no data; the User arrives later through showUser.
     */
    fun onLoading()

    fun showUser(user: User)

    fun showToast(msg: String)

    fun showError(msg: String)

}
