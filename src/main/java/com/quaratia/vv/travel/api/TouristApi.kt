/*
 * Declares a single tourist-detail request, whose listener receives the tourist, a nullable list
 * of point logs, or an error or failure message.
 */
package com.quaratia.vv.travel.api

import com.quaratia.vv.travel.api2.ApiService
import com.quaratia.vv.travel.bean.PointLogBean
import com.quaratia.vv.travel.bean.result.UserBean

/**
 * @desc 游客接口
 */
interface TouristApi {
    fun requestTourist(service: ApiService?, userId: Int, partId: Int, listener: TouristListener)

    interface TouristListener {
        fun onError(msg: String)

        fun onFail(msg: String)

        fun onTourist(tourist: UserBean)

        fun onPointLogs(list: List<PointLogBean>?)
    }
}
