package com.quaratia.vv.travel.presenter.callback

import com.quaratia.vv.travel.api2.ApiService

/**
 * User detail requests. loadUserDetail's service may be null, and detach carries nothing.
 */
interface ItemListener {

    fun loadUserDetail(service: ApiService?, userId: Int, partId: Int)

    fun detach()

}
