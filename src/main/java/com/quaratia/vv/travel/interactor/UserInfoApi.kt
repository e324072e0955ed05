package com.quaratia.vv.travel.interactor

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.MySelfBean

interface UserInfoApi {
    interface UserInfoListener {
        fun onUserInfoLoaded(user: MySelfBean?)
        /**
         * Called after either save succeeds; a fetch reports through onUserInfoLoaded instead.
         */
        fun onSuccess()
        /**
         * The three Missing callbacks carry a localized hint and mean no request was sent.
         */
        fun onNameMissing(message: String)
        fun onEmergencyPersonMissing(message: String)
        fun onEmergencyPhoneMissing(message: String)
        fun onFailure(message: String)
        fun onException(message: String)
    }

    fun fetchUserInfo(apiService: ApiService?, listener: UserInfoListener)

    fun saveUserInfo(
        apiService: ApiService?,
        name: String?,
        type: Int?,
        emergencyPerson: String?,
        emergencyPhone: String?,
        info3: String?,
        info4: String?,
        listener: UserInfoListener
    )
    /**
     * Same required-field checks as saveUserInfo, plus info5 and info6, sent through
     * updateUserInfoDetail.
     */
    fun saveUserInfoExtended(
        apiService: ApiService?,
        name: String?,
        type: Int?,
        emergencyPerson: String?,
        emergencyPhone: String?,
        info3: String?,
        info4: String?,
        info5: String?,
        info6: String?,
        listener: UserInfoListener
    )
}
