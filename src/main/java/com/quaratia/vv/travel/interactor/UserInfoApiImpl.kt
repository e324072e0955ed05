/*
 * Reads and updates the current user's profile through ApiService, with each request subscribed on
 * the IO scheduler and observed on the main thread. fetchUserInfo goes through getUserInfo.
 * saveUserInfo and saveUserInfoExtended first check three required fields in a fixed order, then
 * call updateUserInfo or updateUserInfoDetail. Each request has its own pair of nested consumers
 * that map the parsed result or a thrown error onto the shared UserInfoListener. A null ApiService
 * ends every entry point with onException("error") before any field check runs.
 */
package com.quaratia.vv.travel.interactor

import android.annotation.SuppressLint
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.CommonResult
import com.quaratia.vv.travel.bean.result.travel.InputUserInfo
import com.quaratia.vv.travel.global.AppConfig
import com.quaratia.vv.travel.global.MyApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Every request passes AppConfig.userId as its first argument and delivers results on the
 * main thread.
 */
class UserInfoApiImpl : UserInfoApi {

    /**
     * The annotation silences lint's warning about ignoring the Disposable returned by subscribe.
     */
    @SuppressLint("CheckResult")
    override fun fetchUserInfo(apiService: ApiService?, listener: UserInfoApi.UserInfoListener) {
        // Without a service the request is skipped and onException receives the fixed text
        // "error".
        apiService?.let { service ->
            service.getUserInfo(AppConfig.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    UserInfoFetchSuccessConsumer(listener),
                    UserInfoFetchErrorConsumer(listener)
                )
        } ?: run {
            listener.onException("error")
        }
    }

    /**
     * Same lint suppression as fetchUserInfo.
     */
    @SuppressLint("CheckResult")
    override fun saveUserInfo(
        apiService: ApiService?,
        name: String?,
        sex: Int?,
        emergencyPerson: String?,
        emergencyPhone: String?,
        safeNo: String?,
        birthday: String?,
        listener: UserInfoApi.UserInfoListener
    ) {
        // Validation happens inside let. A null service therefore reports onException even when
        // required fields are also missing.
        apiService?.let { service ->
            if (name.isNullOrEmpty()) {
                // The checks run in order: name, emergency person, then emergency phone. Only the
                // first missing field is reported, and return leaves saveUserInfo itself because
                // let is inline. For example, an empty name together with an empty phone yields
                // only onNameMissing.
                listener.onNameMissing(MyApplication.getAppContext().getString(R.string.info_name_hint))
                return
            }
            if (emergencyPerson.isNullOrEmpty()) {
                listener.onEmergencyPersonMissing(MyApplication.getAppContext().getString(R.string.info_emergency_person_hint))
                return
            }
            if (emergencyPhone.isNullOrEmpty()) {
                listener.onEmergencyPhoneMissing(MyApplication.getAppContext().getString(R.string.info_emergency_phone_hint))
                return
            }
            // After the checks the three required strings are non-null. A null sex is sent as 0,
            // and null safeNo or birthday as empty strings.
            service.updateUserInfo(
                AppConfig.userId,
                name,
                sex ?: 0,
                emergencyPerson,
                emergencyPhone,
                safeNo ?: "",
                birthday ?: ""
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveUserInfoSuccessConsumer(listener),
                    SaveUserInfoErrorConsumer(listener)
                )
        } ?: run {
            // Reached only when apiService is null, and no field check runs on this path.
            listener.onException("error")
        }
    }

    /**
     * Same lint suppression as fetchUserInfo.
     */
    @SuppressLint("CheckResult")
    override fun saveUserInfoExtended(
        apiService: ApiService?,
        name: String?,
        sex: Int?,
        emergencyPerson: String?,
        emergencyPhone: String?,
        safeNo: String?,
        birthday: String?,
        avatar: String?,
        descr: String?,
        listener: UserInfoApi.UserInfoListener
    ) {
        // Same checks in the same order as saveUserInfo. A null service is reported before any
        // field is looked at.
        apiService?.let { service ->
            if (name.isNullOrEmpty()) {
                // Only the first missing field triggers a callback, and the return exits
                // saveUserInfoExtended because let is inline.
                listener.onNameMissing(MyApplication.getAppContext().getString(R.string.info_name_hint))
                return
            }
            if (emergencyPerson.isNullOrEmpty()) {
                listener.onEmergencyPersonMissing(MyApplication.getAppContext().getString(R.string.info_emergency_person_hint))
                return
            }
            if (emergencyPhone.isNullOrEmpty()) {
                listener.onEmergencyPhoneMissing(MyApplication.getAppContext().getString(R.string.info_emergency_phone_hint))
                return
            }
            // As in saveUserInfo, a null sex is sent as 0, and a null safeNo, birthday, avatar or
            // descr is sent as an empty string.
            service.updateUserInfoDetail(
                AppConfig.userId,
                name,
                sex ?: 0,
                emergencyPerson,
                emergencyPhone,
                safeNo ?: "",
                birthday ?: "",
                avatar ?: "",
                descr ?: ""
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SaveUserInfoExtendedSuccessConsumer(listener),
                    SaveUserInfoExtendedErrorConsumer(listener)
                )
        } ?: run {
            // Reached only when apiService is null, and the field checks are skipped.
            listener.onException("error")
        }
    }

    /**
     * Turns the fetched InputUserInfo into onUserInfoLoaded, or into onFailure with the localized
     * request_failed text when success is false.
     */
    class UserInfoFetchSuccessConsumer(
        private val listener: UserInfoApi.UserInfoListener
    ) : Consumer<InputUserInfo> {
        override fun accept(t: InputUserInfo) {
            handleUserInfo(t)
        }

        private fun handleUserInfo(info: InputUserInfo) {
            // A successful response with a null obj triggers no callback.
            if (info.success) {
                info.obj?.let { user ->
                    listener.onUserInfoLoaded(user)
                }
            } else {
                listener.onFailure(MyApplication.getAppContext().getString(R.string.request_failed))
            }
        }
    }

    class UserInfoFetchErrorConsumer(
        private val listener: UserInfoApi.UserInfoListener
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(e: Throwable) {
            // A throwable without a message is reported as an empty string.
            listener.onException(e.message ?: "")
        }
    }

    /**
     * Handles the response of updateUserInfo. Only the success flag of CommonResult is read.
     */
    class SaveUserInfoSuccessConsumer(
        private val listener: UserInfoApi.UserInfoListener
    ) : Consumer<CommonResult> {
        override fun accept(t: CommonResult) {
            handleSaveResult(t)
        }

        private fun handleSaveResult(result: CommonResult) {
            if (result.success) {
                // onSuccess carries no data, so the listener learns only that the save was
                // accepted.
                listener.onSuccess()
            } else {
                // The failure text is always the localized request_failed string, whatever the
                // response holds.
                listener.onFailure(MyApplication.getAppContext().getString(R.string.request_failed))
            }
        }
    }

    class SaveUserInfoErrorConsumer(
        private val listener: UserInfoApi.UserInfoListener
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleSaveError(t)
        }

        private fun handleSaveError(e: Throwable) {
            // A throwable without a message is reported as an empty string.
            listener.onException(e.message ?: "")
        }
    }

    /**
     * Maps the response of updateUserInfoDetail exactly as SaveUserInfoSuccessConsumer does:
     * success goes to onSuccess, and anything else goes to onFailure with request_failed.
     */
    class SaveUserInfoExtendedSuccessConsumer(
        private val listener: UserInfoApi.UserInfoListener
    ) : Consumer<CommonResult> {
        override fun accept(t: CommonResult) {
            handleSaveExtendedResult(t)
        }

        private fun handleSaveExtendedResult(result: CommonResult) {
            if (result.success) {
                listener.onSuccess()
            } else {
                listener.onFailure(MyApplication.getAppContext().getString(R.string.request_failed))
            }
        }
    }

    /**
     * Forwards errors from updateUserInfoDetail to onException.
     */
    class SaveUserInfoExtendedErrorConsumer(
        private val listener: UserInfoApi.UserInfoListener
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleSaveExtendedError(t)
        }

        private fun handleSaveExtendedError(e: Throwable) {
            // A null message is sent as an empty string.
            listener.onException(e.message ?: "")
        }
    }
}
