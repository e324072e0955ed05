/*
 * Declares the user profile calls: one fetch and two saves, all reporting through one listener.
 * Besides a loaded user, plain success, a server failure and an exception, the listener has a
 * separate callback for each required field that can be missing.
 */
package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.MySelfBean

interface UserInfoApi {
    interface UserInfoListener {
        fun onUserInfoLoaded(user: MySelfBean?)
        fun onSuccess()
        fun onNameMissing(message: String)
        fun onEmergencyPersonMissing(message: String)
        fun onEmergencyPhoneMissing(message: String)
        fun onFailure(message: String)
        fun onException(message: String)
    }

    /**
     * Takes no user id. The implementation supplies the current one itself.
     */
    fun fetchUserInfo(apiService: ApiService?, listener: UserInfoListener)

    /**
     * Saves the basic profile. name, emergencyPerson and emergencyPhone are required, and the
     * remaining fields are optional.
     */
    fun saveUserInfo(
        apiService: ApiService?,
        name: String?,
        sex: Int?,
        emergencyPerson: String?,
        emergencyPhone: String?,
        safeNo: String?,
        birthday: String?,
        listener: UserInfoListener
    )
    /**
     * Same required-field checks as saveUserInfo, plus avatar and descr, sent through
     * updateUserInfoDetail.
     */
    fun saveUserInfoExtended(
        apiService: ApiService?,
        name: String?,
        sex: Int?,
        emergencyPerson: String?,
        emergencyPhone: String?,
        safeNo: String?,
        birthday: String?,
        avatar: String?,
        descr: String?,
        listener: UserInfoListener
    )
}
