/*
 * Declares how a game's users and staff are fetched through an ApiService, with each list and each
 * failure message reported through its own listener callback.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.GameStaff
import com.quaratia.vv.travel.bean.result.GameUser

interface GameStaffService {
    fun fetchGameUsers(api: ApiService?, gameId: Int, listener: GameStaffListener)
    fun fetchGameStaff(api: ApiService?, gameId: Int, listener: GameStaffListener)

    interface GameStaffListener {
        fun onUsers(users: List<GameUser>)
        fun onUsersError(message: String)
        fun onStaff(staff: List<GameStaff>)
        fun onStaffError(message: String)
    }
}
