/*
 * Declares the single presenter call that loads info for a user and target type.
 */
package com.quaratia.vv.travel.presenter2

import com.quaratia.vv.travel.api2.ApiService

interface InfoView {

    fun loadInfo(apiService: ApiService?, userId: Int, targetType: String)
}
