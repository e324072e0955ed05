/*
 * Declares the calls a date-game screen makes on its presenter: loading games for a date and club,
 * opening the date picker, and detaching.
 */
package com.quaratia.vv.travel.presenter2

import android.app.Activity
import com.quaratia.vv.travel.api2.ApiService

interface DateGameView {

    fun loadGames(apiService: ApiService?, date: String, clubId: Int)

    fun showDatePicker(activity: Activity)
    fun detach()
}
