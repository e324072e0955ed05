/*
 * Declares the presenter calls for the user's own profile: loading it, saving it with or without
 * avatar and descr, and detaching.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

interface MySelfView {

    /**
     * Results come back to the view through its callbacks, not as a return value.
     */
    fun loadMySelf(apiService: ApiService?)
    /**
     * Two overloads: the nine-argument one adds avatar and descr.
     */
    fun updateProfile(
            apiService: ApiService?,
            name: String?,
            sex: Int?,
            emergencyPerson: String?,
            emergencyPhone: String?,
            safeNo: String?,
            birthday: String?
    )

    fun updateProfile(apiService: ApiService?,
                      name: String?,
                      sex: Int?,
                      emergencyPerson: String?,
                      emergencyPhone: String?,
                      safeNo: String?,
                      birthday: String?,
                      avatar: String?,
                      descr: String?)

    /**
     * After detach the view receives no further results.
     */
    fun detach()
}
