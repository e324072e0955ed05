/*
 * Signs a person in by phone number as one of three account types and sends the verification code
 * that goes with it. AppConfig.userType is shared state: the checkbox listeners set it, and both
 * requestCode and login read it at tap time. requestCode asks the server to send a code and, on
 * success, starts ResendTimer to lock the resend label. login picks the endpoint that matches the
 * type. On success it saves phone, token, type and id to preferences, copies id and type into
 * AppConfig, opens RaceListActivity and closes this screen. bindListeners touches views, so it
 * must run after setContentView.
 */
package com.quaratia.vv.travel.ui

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.bumptech.glide.Glide
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.GetMessageInfo
import com.quaratia.vv.travel.bean.result.HotelLoginInfo
import com.quaratia.vv.travel.bean.result.LoginInfo
import com.quaratia.vv.travel.bean.result.StaffLoginInfo
import com.quaratia.vv.travel.custom.observer.Broadcaster
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import com.quaratia.vv.travel.ui.base.BaseActivity
import com.quaratia.vv.travel.util.LogUtils
import com.quaratia.vv.travel.util.ToastUtils
import com.quaratia.vv.travel.util.ValidateUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), View.OnClickListener, Broadcaster.Observer {
    private val TAG = "LoginActivity"

    // Both are overwritten from the trimmed text fields at the start of every requestCode or login
    // call.
    private var phone: String? = null
    private var password: String? = null
    // Stays null until bindListeners runs. Until then, every ?. call on it does nothing.
    private var accountService: ApiService? = null
    // Built once in bindListeners and reused for every send. It starts only after a successful
    // code request and is cancelled in onDestroy.
    private var timer: ResendTimer? = null

    //登录缓存
    private val sharedPreferences: SharedPreferences by lazy { getSharedPreferences(AppConfig.loginKey, MODE_PRIVATE) }
    // A single lazily created editor is reused by every saveLoginInfo call.
    private val editor: SharedPreferences.Editor by lazy { sharedPreferences.edit() }

    // 60000 ms with 1000 ms ticks gives roughly sixty label updates before onFinish re-enables
    // resending.
    private val countdownMillis = 60000
    private val tickMillis = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Registers for Broadcaster events until onDestroy. onNotify clears the password field when
        // the code is logoutEvent.
        Broadcaster.getInstance().addObserver(this)
        initViews()
    }

    fun initViews() {
        bindListeners()
    }

    fun bindListeners() { //绑定监听器
        btn_login.setOnClickListener(this::onClick)
        tv_resend_btn.setOnClickListener(this::onClick)

        // Every request from this screen goes through the application's shared Retrofit instance.
        accountService = MyApplication.getInstance().retrofit.create(ApiService::class.java)

        timer = ResendTimer(countdownMillis.toLong(), tickMillis.toLong())

        Glide.with(this).load(R.mipmap.logo).into(circle_logo) //加载logo图片
        // The stored savedPhone value is prefilled as the phone number. The cursor goes to its end
        // and focus moves to the password field.
        if (MyApplication.instance.savedPhone != null && MyApplication.instance.savedPhone != "") {
            et_phone.setText(MyApplication.instance.savedPhone)
            et_phone.setSelection(MyApplication.instance.savedPhone.length)
            et_psd.requestFocus()
        }
        // The checkboxes mirror AppConfig.userType. If it matches none of the three types, no
        // box is checked. The listeners are attached afterwards, so these setChecked calls never
        // fire them.
        if (AppConfig.typeUser == AppConfig.userType) {
            cb_user_type1.setChecked(true)
            cb_user_type2.setChecked(false)
            cb_user_type3.setChecked(false)
        } else if (AppConfig.typeStaff == AppConfig.userType) {
            cb_user_type1.setChecked(false)
            cb_user_type2.setChecked(true)
            cb_user_type3.setChecked(false)
        } else if (AppConfig.typeHotel == AppConfig.userType) {
            cb_user_type1.setChecked(false)
            cb_user_type2.setChecked(false)
            cb_user_type3.setChecked(true)
        }
        // A listener only sets userType on check. Unchecking a box leaves the last selected
        // type in place.
        cb_user_type1.setOnCheckedChangeListener(UserTypeUserListener)
        cb_user_type2.setOnCheckedChangeListener(UserTypeStaffListener)
        cb_user_type3.setOnCheckedChangeListener(UserTypeHotelListener)
    }

    // Only the two bound views are handled. A null view or any other id does nothing.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_login -> login()
            R.id.tv_resend_btn -> requestCode()
        }
    }

    // The phone is checked before the second field, so when both are empty only the empty_phone
    // toast appears. Unlike requestCode, this check does not validate the phone format.
    private fun validateInput(phone: String?, password: String?): Boolean {
        if (phone.isNullOrEmpty()) {
            ToastUtils.showToastThrottled(resources.getString(R.string.empty_phone))
            return false
        } else if (password.isNullOrEmpty()) {
            ToastUtils.showToastThrottled(resources.getString(R.string.empty_code))
            return false
        }
        return true
    }

    // The phone must be non-empty and pass ValidateUtils.isPhoneNumber before anything is sent. A
    // failing check shows a toast and returns.
    private fun requestCode() {
        phone = et_phone.getText().toString().trim()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastThrottled(resources.getString(R.string.empty_phone))
            return
        } else if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtils.showToastThrottled(resources.getString(R.string.wrong_phone))
            return
        }

        phone.let {
            // The account type sent is whatever AppConfig.userType holds at the moment of the tap.
            val observable = accountService?.sendMessage(phone, AppConfig.userType)
            observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ result: GetMessageInfo ->
                ToastUtils.showToastThrottled(result.msg.orEmpty())
                // The countdown starts only when status is the string "200" and success is true.
                // Network failures are only logged, with no toast and no countdown.
                if (result.status == "200" && result.success) {
                    timer?.start()
                }
            }) { throwable: Throwable ->
                LogUtils.error(TAG, throwable.message)
            }
        }
    }

    // Runs on the main thread and writes straight to tv_resend_btn. Seconds come from integer
    // division, so 42300 ms remaining shows as 42.
    private inner class ResendTimer(millis: Long, interval: Long) : CountDownTimer(millis, interval) {
        override fun onTick(millisUntilFinished: Long) {
            // Clickability is cleared on every tick, so the label stays locked for the whole
            // countdown.
            tv_resend_btn.isClickable = false
            tv_resend_btn.text = String.format(getString(R.string.second), (millisUntilFinished / 1000).toString() + "")
        }

        override fun onFinish() {
            tv_resend_btn.isClickable = true
            tv_resend_btn.setText(R.string.send_again)
        }
    }

    // commit writes synchronously, and here that happens in the main-thread success callback. An
    // id of -1 is stored when the response carried none.
    private fun saveLoginInfo(phone: String?, token: String?, userType: String, userId: Int) {
        editor.putString(AppConfig.loginPhoneKey, phone)
        editor.putString(AppConfig.userTokenKey, token)
        editor.putString(AppConfig.userTypeKey, userType)
        editor.putInt(AppConfig.userIdKey, userId)
        editor.commit()
    }

    // The login call depends on AppConfig.userType. If it matches no known type, nothing is
    // sent.
    private fun login() {
        phone = et_phone.getText().toString().trim()
        password = et_psd.getText().toString().trim()

        if (validateInput(phone, password)) {
            if (AppConfig.userType == AppConfig.typeUser) {
                // The push registration id becomes an empty string when JPush returns null.
                accountService?.loginUser(phone, password, AppConfig.typeUser, JPushInterface.getRegistrationID(this).orEmpty())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ user: LoginInfo ->
                    if (user.success) {
                        val userToken = user.obj?.token
                        // Falls back to -1 when either obj or user is missing, and that -1 is then
                        // both persisted and put into AppConfig.userId.
                        val userId = user.obj?.user?.id ?: -1

                        // Order matters here: the session is persisted and the globals are set
                        // before RaceListActivity starts. finish() then removes this screen so
                        // Back does not return to it.
                        saveLoginInfo(phone, userToken, AppConfig.typeUser, userId)
                        AppConfig.userId = userId
                        AppConfig.userType = AppConfig.typeUser
                        startActivity(Intent(this@LoginActivity, RaceListActivity::class.java))
                        finish()
                    }else{
                        // A rejected login logs and toasts the server message and stays on this
                        // screen.
                        LogUtils.error(TAG, user.msg)
                        ToastUtils.showToastThrottled(user.msg)
                    }
                }) { throwable ->
                    LogUtils.error(TAG, throwable.message)
                }
            } else if (AppConfig.userType == AppConfig.typeStaff) {
                // Same flow as the user branch, but the id comes from obj.staff.
                accountService?.staffLogin(phone, password, AppConfig.typeStaff, JPushInterface.getRegistrationID(this).orEmpty())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ user: StaffLoginInfo ->
                    if (user.success) {
                        val userToken = user.obj?.token
                        val userId = user.obj?.staff?.id ?: -1

                        saveLoginInfo(phone, userToken, AppConfig.typeStaff, userId)
                        AppConfig.userId = userId
                        AppConfig.userType = AppConfig.typeStaff
                        startActivity(Intent(this@LoginActivity, RaceListActivity::class.java))
                        finish()
                    }else{
                        LogUtils.error(TAG, user.msg)
                        ToastUtils.showToastThrottled(user.msg)
                    }
                }) { throwable ->
                    LogUtils.error(TAG, throwable.message)
                }
            } else if (AppConfig.userType == AppConfig.typeHotel) {
                // Same flow as the user branch, but the id comes from obj.hotel.
                accountService?.hotelLogin(phone, password, AppConfig.typeHotel, JPushInterface.getRegistrationID(this).orEmpty())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ user: HotelLoginInfo ->
                    if (user.success) {
                        val userToken = user.obj?.token
                        val userId = user.obj?.hotel?.id ?: -1

                        saveLoginInfo(phone, userToken, AppConfig.typeHotel, userId)
                        AppConfig.userId = userId
                        AppConfig.userType = AppConfig.typeHotel
                        startActivity(Intent(this@LoginActivity, RaceListActivity::class.java))
                        finish()
                    }else{
                        LogUtils.error(TAG, user.msg)
                        ToastUtils.showToastThrottled(user.msg)
                    }
                }) { throwable ->
                    LogUtils.error(TAG, throwable.message)
                }
            }
        }

    }

    // Any code other than logoutEvent is ignored.
    override fun <T> onNotify(code: Int, data: T) {
        when (code) {
            // Clearing the field means a returning user must re-enter the second field after a
            // logout.
            AppConfig.logoutEvent -> et_psd.setText("")
        }
    }

    // Only defers to the base class.
    override fun onResume() {
        super.onResume()
    }

    // Only defers to the base class.
    override fun onPause() {
        super.onPause()
    }

    // The broadcaster and the countdown would otherwise keep this screen alive after it is gone.
    override fun onDestroy() {
        super.onDestroy()
        // Removing the observer stops onNotify from touching views after the activity is
        // destroyed.
        Broadcaster.getInstance().removeObserver(this)
        // Cancelling prevents later onTick and onFinish calls from writing to tv_resend_btn.
        timer?.cancel()
    }
}
