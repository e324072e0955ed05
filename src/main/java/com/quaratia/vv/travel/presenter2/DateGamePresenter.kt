/*
 * Shows the games of a club on a chosen date and lets the user pick that date. loadGames passes
 * the request to the repository with this presenter as listener, and the four listener callbacks
 * forward to the view as a toast, an error, an empty state or the list. showDatePicker opens a
 * dialog whose selection returns through onDateSet as a year-month-day string for the view. detach
 * only clears the view, so callbacks that arrive later are dropped.
 */
package com.quaratia.vv.travel.presenter2

import android.app.Activity
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.travel.DateGameList
import com.quaratia.vv.travel.callback.GameListCallback
import com.quaratia.vv.travel.interactor.DateGameApi
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.StringUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar

class DateGamePresenter(
        private val repository: DateGameApi?,
        private var view: GameListCallback?
) : DateGameApi.DateGameListener, DateGameView, DatePickerDialog.OnDateSetListener {

    /**
     * Created on first use and never refreshed, so the dialog's start date and minimum stay at
     * that first moment for this presenter's life.
     */
    private val now: Calendar by lazy { Calendar.getInstance() }

    private var datePicker: DatePickerDialog? = null

    override fun loadGames(apiService: ApiService?, date: String, clubId: Int) {
        repository?.fetchDateGames(apiService, date, clubId, this)
    }

    override fun showDatePicker(activity: Activity) {
        datePicker = DatePickerDialog.newInstance(
                this,
                now[Calendar.YEAR],
                now[Calendar.MONTH],
                now[Calendar.DATE])
        // Days before now cannot be picked.
        datePicker?.setMinDate(now)
        datePicker?.show(activity.fragmentManager, "test")
    }

    override fun detach() {
        view = null
    }

    override fun onException(msg: String) {
        view?.showToast(msg)
    }

    override fun onFailure(msg: String) {
        view?.showError(msg)
    }

    override fun onEmpty() {
        view?.showEmpty()
    }

    override fun onGamesLoaded(game: List<DateGameList.ObjBean.GameListBean>?) {
        view?.showGameList(game)
    }

    override fun onDateSet(dialog: DatePickerDialog, year: Int, month: Int, day: Int) {
        LogUtils.error("tag", "年 $year 月 $month 日 $day")
        datePicker?.dismiss()
        LogUtils.error("TAG", "${now[Calendar.YEAR]} ${now[Calendar.MONTH]} ${now[Calendar.DATE]}")
        // month is zero-based
        view?.showDate("${StringUtils.padZero(year)}-${StringUtils.padZero(month + 1)}-${StringUtils.padZero(day)}")
    }
}
