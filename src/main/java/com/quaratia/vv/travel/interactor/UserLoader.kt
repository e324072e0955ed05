package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.kotlin.User

interface UserLoader {
    /**
     * Takes a non-null api, unlike fetchUserForTeam, which accepts null.
     */
    fun fetchUser(api: ApiService, id: Int, type: Int, listener: UserLoadCallback)
    fun fetchUserForTeam(api: ApiService?, id: Int, type: Int, listener: UserLoadCallback)

    interface UserLoadCallback {
        fun onUserLoaded(user: User)
        fun onError(msg: String)
        fun onFailure(msg: String)
        fun onSuccess()
    }
}
