/*
 * Loads and saves the user's own profile through the repository, with this presenter as the
 * listener for both. Loading ends in showMySelf. Saving goes through one of two repository
 * methods, depending on whether avatar and descr are given, and ends in onSaved, showFailure or a
 * per-field error. The constructor takes the view before the repository, unlike the other
 * presenters.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.result.MySelfBean
import com.quaratia.vv.travel.callback.MySelfCallback
import com.quaratia.vv.travel.interactor.UserInfoApi

class MySelfPresenter(
        private var view: MySelfCallback?,
        private val repository: UserInfoApi?
) : UserInfoApi.UserInfoListener, MySelfView {

    override fun loadMySelf(apiService: ApiService?) {
        repository?.fetchUserInfo(apiService, this)
    }

    override fun updateProfile(
            apiService: ApiService?,
            name: String?,
            sex: Int?,
            emergencyPerson: String?,
            emergencyPhone: String?,
            safeNo: String?,
            birthday: String?
    ) {
        // The seven-argument overload maps to saveUserInfo, without avatar or descr.
        repository?.saveUserInfo(apiService, name, sex, emergencyPerson, emergencyPhone, safeNo, birthday, this)
    }

    override fun updateProfile(apiService: ApiService?, name: String?, sex: Int?, emergencyPerson: String?, emergencyPhone: String?, safeNo: String?, birthday: String?, avatar: String?, descr: String?) {
        // The nine-argument overload maps to saveUserInfoExtended, keeping the same field order
        // with avatar and descr last.
        repository?.saveUserInfoExtended(
                apiService,
                name,
                sex,
                emergencyPerson,
                emergencyPhone,
                safeNo,
                birthday,
                avatar,
                descr,
                this)
    }

    override fun detach() {
        // Only the view is cleared and the repository stays set, so load and save calls after
        // detach still reach the repository, but their results go nowhere.
        view = null
    }

    /**
     * Success of either save is reported to the view through onSaved.
     */
    override fun onSuccess() {
        view?.onSaved()
    }

    override fun onUserInfoLoaded(bean: MySelfBean?) {
        // A null bean is ignored and the view gets no message.
        bean?.let {
            view?.showMySelf(it)
        }
    }

    /**
     * Exceptions and failures reach the view the same way, through showFailure.
     */
    override fun onException(msg: String) {
        view?.showFailure(msg)
    }

    override fun onFailure(msg: String) {
        view?.showFailure(msg)
    }

    /**
     * Each missing-field case maps to a separate view method: showNameError, showEmergencyPersonError or
     * showEmergencyPhoneError.
     */
    override fun onNameMissing(msg: String) {
        view?.showNameError(msg)
    }

    override fun onEmergencyPersonMissing(msg: String) {
        view?.showEmergencyPersonError(msg)
    }

    override fun onEmergencyPhoneMissing(msg: String) {
        view?.showEmergencyPhoneError(msg)
    }
}
