package com.quaratia.vv.travel.presenter.callback

import com.quaratia.vv.travel.api2.ApiService

/**
 * Item events. onItemSelected carries a service that may be null, and onClear carries nothing.
 */
interface ItemListener {

    fun onItemSelected(service: ApiService?, type: Int, requireType: Int)

    fun onClear()

}
