package com.quaratia.vv.travel.presenter2

import android.app.Activity
import com.quaratia.vv.travel.api2.ApiService

interface ScheduleView {

    /**
     * SchedulePresenter passes every argument unchanged to PartCreator.addPart.
     */
    fun submitSchedule(
        apiService: ApiService?,
        userId: Int,
        partNo: Int,
        startTime: String,
        partName: String,
        descr: String,
        deviceId: String
    )

    fun showDatePicker(activity: Activity)

    fun detach()
}
