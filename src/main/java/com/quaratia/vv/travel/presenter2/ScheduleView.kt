/*
 * Declares the presenter calls for creating a team, opening a start-date picker and detaching.
 */
package com.quaratia.vv.travel.presenter2

import android.app.Activity
import com.quaratia.vv.travel.api2.ApiService

interface ScheduleView {

    fun createTeam(
        apiService: ApiService?,
        gameId: Int,
        userId: Int,
        startTime: String,
        partName: String,
        descr: String,
        deviceId: String
    )

    /**
     * The chosen date comes back to the view later through showDate, not from this call.
     */
    fun showDatePicker(activity: Activity)

    fun detach()
}
