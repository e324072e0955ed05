package com.quaratia.vv.travel.presenter.callback

import com.quaratia.vv.travel.api2.ApiService

/**
 * Order events. onReset takes no arguments, unlike the order methods that carry a service.
 */
interface OrderListener {

    fun onOrder(service: ApiService?, type: Int)

    fun onOrderCancel(service: ApiService?, type: Int)

    fun onReset()

}
