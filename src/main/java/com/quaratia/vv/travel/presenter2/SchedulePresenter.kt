/*
 * Creates a team for a game through the repository and lets the user pick its start date.
 * createTeam passes every field plus this presenter as listener. The callbacks map success to
 * onCreated, a missing name to showNameMissing, errors to toasts and failures to showError.
 * showDatePicker opens a dialog that starts at, and cannot go before, the moment now was first
 * read, and the chosen date reaches the view through onDateSet.
 */
package com.quaratia.vv.travel.presenter2

import android.app.Activity
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.callback.SimpleCallback
import com.quaratia.vv.travel.interactor.PartCreator
import com.quaratia.vv.travel.util.StringUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar

class SchedulePresenter(
    private var repository: PartCreator?,
    private var view: SimpleCallback?
) : PartCreator.PartCreateCallback, ScheduleView, DatePickerDialog.OnDateSetListener {

    /**
     * Read once on first use, so reopening the picker later still uses that first moment as its
     * start and minimum.
     */
    private val now: Calendar by lazy { Calendar.getInstance() }

    private var datePicker: DatePickerDialog? = null

    override fun createTeam(
        apiService: ApiService?,
        gameId: Int,
        userId: Int,
        startTime: String,
        partName: String,
        descr: String,
        deviceId: String
    ) {
        repository?.addPart(apiService, gameId, userId, startTime, partName, descr, deviceId, this)
    }

    override fun detach() {
        view = null
        // With repository null, createTeam after detach sends nothing.
        repository = null
    }

    override fun showDatePicker(activity: Activity) {
        datePicker = DatePickerDialog.newInstance(
            this,
            now[Calendar.YEAR],
            now[Calendar.MONTH],
            now[Calendar.DATE])
        datePicker?.setMinDate(now)
        datePicker?.show(activity.fragmentManager, "test")
    }

    /**
     * A successful addPart is reported to the view through onCreated.
     */
    override fun onSuccess() {
        view?.onCreated()
    }

    /**
     * A missing name is reported through showNameMissing, separately from other failures.
     */
    override fun onEmptyName(msg: String) {
        view?.showNameMissing(msg)
    }

    override fun onError(msg: String) {
        view?.showToast(msg)
    }

    override fun onFailure(msg: String) {
        view?.showError(msg)
    }

    /**
     * The dialog is not dismissed here, unlike in the date-game presenter; the view only gets the
     * formatted date string.
     */
    override fun onDateSet(dialog: DatePickerDialog, year: Int, month: Int, day: Int) {
        // month is zero-based
        view?.showDate("${StringUtils.padZero(year)}-${StringUtils.padZero(month + 1)}-${StringUtils.padZero(day)}")
    }
}
