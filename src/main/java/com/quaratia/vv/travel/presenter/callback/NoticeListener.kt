package com.quaratia.vv.travel.presenter.callback

import com.quaratia.vv.travel.api2.ApiService

/**
 * onReady carries nothing. Both notice methods pass a type and a message.
 */
interface NoticeListener {

    fun onReady()

    fun onNotice(service: ApiService?, type: Int, msg: String)

    fun onNoticeCancel(service: ApiService?, type: Int, msg: String)

}
