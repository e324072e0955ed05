package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

/**
 * UserInfoCallback implements this, using reload to fetch the user for a team.
 */
interface TeamActions {
    fun load(api: ApiService?, userId: Int, orderId: Int)
    fun clear()
    fun reload(api: ApiService?, userId: Int, orderId: Int)
}
