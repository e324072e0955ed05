package com.quaratia.vv.travel.callback

import com.quaratia.vv.travel.bean.kotlin.User

interface UserCallback {

    /**
     * onOrderCancelled carries no data; the User arrives through showUser.
     */
    fun onOrderCancelled()

    fun showUser(user: User)

    fun showToast(msg: String)

    fun showError(msg: String)

}
