package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

interface MySelfView {

    fun loadMySelf(apiService: ApiService?)
    /**
     * Two overloads: the nine-argument one adds emergencyTel and tel.
     */
    fun updateProfile(
            apiService: ApiService?,
            name: String?,
            gender: Int?,
            birthday: String?,
            idCard: String?,
            address: String?,
            phone: String?
    )

    fun updateProfile(apiService: ApiService?,
                      name: String?,
                      gender: Int?,
                      birthday: String?,
                      idCard: String?,
                      address: String?,
                      phone: String?,
                      emergencyTel: String?,
                      tel: String?)

    fun detach()
}
