/*
 * Declares fetching a user and cancelling an order for a user and game, both reporting through one
 * UserLoadCallback whose messages may be null.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.User

interface UserLoader {
    fun fetchUser(api: ApiService?, userId: Int, gameId: Int, listener: UserLoadCallback)
    fun cancelOrder(api: ApiService?, userId: Int, gameId: Int, listener: UserLoadCallback)

    interface UserLoadCallback {
        fun onUserLoaded(user: User?)
        fun onError(msg: String?)
        fun onFailure(msg: String?)
        fun onSuccess()
    }
}
