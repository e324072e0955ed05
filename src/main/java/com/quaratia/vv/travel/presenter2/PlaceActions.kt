/*
 * Team operations a caller can drive: load a team's detail, join it, and release.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

interface PlaceActions {
    fun joinTeam(api: ApiService?, gameId: Int, userId: Int, partId: Int, deviceId: String)
    fun loadTeamDetail(api: ApiService?, partId: Int)
    fun release()
}
