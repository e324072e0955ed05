/*
 * Runs a profile form where the user enters name, sex, birthday, insurance number and an emergency
 * contact. onCreate wires the click handlers and builds a MySelfPresenter and a Retrofit
 * ApiService. onResume hands that service to the presenter to load the profile, and the presenter
 * reports back through the MySelfCallback methods such as showMySelf. The next button gathers the
 * fields for updateProfile, whose outcome comes back as field errors, a failure toast or onSaved.
 * onSaved moves on to ChoseDateActivity.
 */
package com.quaratia.vv.travel.ui.process

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.MySelfBean
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.interactor.UserInfoApiImpl
import com.quaratia.vv.travel.presenter2.MySelfPresenter
import com.quaratia.vv.travel.presenter2.MySelfView
import com.quaratia.vv.travel.callback.MySelfCallback
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.StringUtils
import com.quaratia.vv.travel.util.ToastUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.android.synthetic.main.activity_input_info.*
import java.util.Calendar

/**
 * 用户信息提交
 */
class InputInfoActivity : BaseActivity(), View.OnClickListener, MySelfCallback,
    DatePickerDialog.OnDateSetListener {

    /**
     * Held as the MySelfView interface and null until onCreate, so every call goes through ?. and
     * does nothing before then.
     */
    private var mMySelfPresenter: MySelfView? = null
    /**
     * Created on first use and then kept, so the picker's start day and upper limit both stay at
     * that first moment for the life of the activity.
     */
    val now: Calendar by lazy { Calendar.getInstance() }
    private var mApiService: ApiService? = null
    private var mDatePickerDialog: DatePickerDialog? = null

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_search -> {
                finish()
            }
            R.id.iv_insurance -> {//投保
                // The query carries AppConfig.userId and gameId as they are at click time, joined
                // as plain strings.
                toApp(AppConfig.wechatBaseUrl+"outweb/safePage?userId="+AppConfig.userId+"&gameId="+AppConfig.gameId )
            }
            R.id.et_age -> {
                showDatePicker()
            }
            R.id.btn_next -> {
                val name = et_name.text.toString()
                // Sex is sent as 1 only for the male button; female or nothing checked both give
                // 0.
                val sex = if (rb_male.isChecked) 1 else 0
                val ecp = et_emergency_person.text.toString()
                val ecPhone = et_emergency_phone.text.toString()
                val insuranceNo = et_insurance_no.text.toString()
                // Holds whatever the field shows, either text from onDateSet or the loaded
                // birthday.
                val birthday = et_age.text.toString()
                // No checks are made here; errors come back through showNameError and the other
                // show methods, and success through onSaved.
                mMySelfPresenter?.updateProfile(
                    mApiService,
                    name,
                    sex,
                    ecp,
                    ecPhone,
                    insuranceNo,
                    birthday
                )
            }
        }
    }

    private fun toApp(s: String) {
        val uri = Uri.parse(s)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        startActivity(intent)
    }

    private fun showDatePicker() {
        mDatePickerDialog = DatePickerDialog.newInstance(
            this@InputInfoActivity,
            now.get(Calendar.YEAR),
            now.get(Calendar.MONTH),
            now.get(Calendar.DAY_OF_MONTH)
        )
        // Limiting to now stops a birthday later than the current day.
        mDatePickerDialog?.setMaxDate(now)
        mDatePickerDialog?.show(fragmentManager, "TimePicker")
    }

    override fun showNameError(error: String) {
        et_name.error = error
    }

    override fun showEmergencyPersonError(error: String) {
        et_emergency_person.error = error
    }

    override fun showEmergencyPhoneError(error: String) {
        et_emergency_phone.error = error
    }

    override fun onSaved() {
        startActivity(Intent(this@InputInfoActivity, ChoseDateActivity::class.java))
    }

    override fun showFailure(msg: String) {
        ToastUtils.showToastThrottled(msg)
    }

    override fun showMySelf(mySelfBean: MySelfBean) {
        // The ?: fallbacks turn a null field into an empty string rather than showing "null".
        et_name.setText(mySelfBean?.name ?: "")
        // A sex value other than 0 or 1 leaves both radio buttons as they were.
        if (mySelfBean.sex == 1) {
            rb_male.isChecked = true
        } else if (mySelfBean.sex == 0) {
            rb_female.isChecked = true
        }
        et_age.setText(mySelfBean?.birthday ?: "")
        et_insurance_no.setText(mySelfBean?.safeNo ?: "")
        et_emergency_person.setText(mySelfBean?.guardian1Name ?: "")
        et_emergency_phone.setText(mySelfBean?.guardian1Phone ?: "")

    }

    @SuppressLint("SetTextI18n")
    override fun onDateSet(
        view: DatePickerDialog?,
        year: Int,//选择的年
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        // monthOfYear is zero-based, so picking 7 March 1990 gives year 1990, month 2 plus 1 = 3
        // and day 7, each passed through padZero and joined with hyphens.
        et_age.setText(
            StringUtils.padZero(year) + "-" + StringUtils.padZero(
                monthOfYear + 1
            ) + "-" + StringUtils.padZero(dayOfMonth)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_info)
        btn_next.setOnClickListener(this)
        iv_search.setOnClickListener(this)
        et_age.setOnClickListener(this)
        iv_insurance.setOnClickListener(this)

        mMySelfPresenter = MySelfPresenter(this, UserInfoApiImpl())
        // Built after the presenter but before onResume, which first uses it.
        mApiService = MyApplication.getInstance().retrofit.create(ApiService::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from ChoseDateActivity.
        mMySelfPresenter?.loadMySelf(mApiService)
    }

    override fun onDestroy() {
        super.onDestroy()
        mMySelfPresenter?.detach()
        mApiService = null
    }
}
