/*
 * Lets the user enter a team name and intro, pick a date and time, and send them to create a team.
 * Clicks are routed through onClick: the date goes through the presenter, the time through a time
 * picker dialog, and creation through the presenter with the shared Retrofit service. The
 * presenter reports back through the override methods. Those show toasts, update the date text, or
 * open the traveller detail screen.
 */
package com.quaratia.vv.travel.ui.process

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.callback.SimpleCallback
import com.quaratia.vv.travel.interactor.PartCreatorImpl
import com.quaratia.vv.travel.presenter2.ScheduleView
import com.quaratia.vv.travel.presenter2.SchedulePresenter
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.ToastUtils
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import kotlinx.android.synthetic.main.activity_new_team.*
import java.util.Calendar

class NewTeamActivity : BaseActivity(), View.OnClickListener, SimpleCallback, TimePickerDialog.OnTimeSetListener {

    /**
     * Built in onCreate with this activity as its callback and detached in onDestroy, so it is
     * null before onCreate and every use checks for null first.
     */
    private var presenter: ScheduleView? = null
    private var apiService: ApiService? = null
    private var timePickerDialog: TimePickerDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_team)
        presenter = SchedulePresenter(PartCreatorImpl(), this)
        // Created once per activity instance and passed into each create call.
        apiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
        // Both fields start at the current moment. A team created without touching either picker
        // is scheduled for when the screen opened.
        tv_date.text = StringUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd")
        tv_time.text = StringUtils.formatTimestamp(System.currentTimeMillis(), "HH:mm:ss")
        btn_create.setOnClickListener(this)
        tv_date.setOnClickListener(this)
        tv_time.setOnClickListener(this)
        iv_search.setOnClickListener(this)
    }

    private fun createTeam() {
        val teamName = rt_team_name.text.toString()
        // Only the trimmed name is checked, so a name of only spaces shows the toast and nothing
        // is sent.
        if (TextUtils.isEmpty(teamName.trim())) {
            ToastUtils.showToast(R.string.input_team_name)
            return
        }

        if (presenter != null) {
            // The schedule time is sent as the date text, a space, then the time text, i.e.
            // "yyyy-MM-dd HH:mm:ss". The name is trimmed, the intro is sent as typed, and a null
            // device id is sent as an empty string.
            presenter!!.createTeam(
                apiService, AppConfig.signUpGameId, AppConfig.userId,
                tv_date.getText().toString() + " " + tv_time.getText(), rt_team_name.getText().toString().trim(),
                et_team_intro.getText().toString(), AppConfig.deviceId ?: ""
            )
        }
    }

    private fun showTimePicker() {
        val calendar = Calendar.getInstance()
        // Opens at the current hour and minute in 24-hour mode, matching the HH pattern used for
        // the time text.
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
        timePickerDialog?.setVersion(TimePickerDialog.Version.VERSION_2)
        timePickerDialog?.show(getFragmentManager(), "TimePicker")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_create -> createTeam()
            R.id.tv_date -> if (presenter != null) {
                // The picked date comes back through showDate, which overwrites tv_date.
                presenter!!.showDatePicker(this)
            }
            R.id.tv_time -> showTimePicker()
            R.id.iv_search -> finish()
        }
    }

    override fun showToast(error: String) {
        ToastUtils.showToast(error)
    }

    override fun showError(failed: String) {
        ToastUtils.showToast(failed)
    }

    /**
     * The create screen is not finished here, so it stays on the back stack beneath the detail
     * screen.
     */
    override fun onCreated() {
        startActivity(Intent(this@NewTeamActivity, TravellerDetailActivity::class.java))
    }

    override fun showDate(date: String) {
        tv_date.text = date
    }

    override fun showNameMissing(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * Pads each part to two digits so the text keeps the HH:mm:ss shape set in onCreate. For
     * example, 9, 5, 0 becomes "09:05:00", while 14, 30, 45 stays "14:30:45".
     */
    override fun onTimeSet(timePickerDialog: TimePickerDialog?, hourOfDay: Int, minuteOfHour: Int, secondOfMinute: Int) {
        var hour = ""
        var minute = ""
        var second = ""
        if (hourOfDay < 10) {
            hour = "0$hourOfDay"
        } else {
            hour = hourOfDay.toString()
        }
        if (minuteOfHour < 10) {
            minute = "0$minuteOfHour"
        } else {
            minute = minuteOfHour.toString()
        }
        if (secondOfMinute < 10) {
            second = "0$secondOfMinute"
        } else {
            second = secondOfMinute.toString()
        }
        tv_time.text = "$hour:$minute:$second"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this destroyed activity.
        if (presenter != null) {
            presenter!!.detach()
        }
        if (apiService != null) {
            apiService = null
        }
    }
}
