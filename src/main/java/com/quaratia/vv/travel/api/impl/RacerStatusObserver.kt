/*
 * Turns a racer status response into listener calls: onStart comes first on success, followed by
 * the lists and the message count, and a failure gets one fixed error text.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api.MapApi
import com.quaratia.vv.travel.bean.result.RacerListStatusNowListInfo
import io.reactivex.functions.Consumer

class RacerStatusObserver(private val listener: MapApi.MapListener) : Consumer<RacerListStatusNowListInfo> {

    override fun accept(t: RacerListStatusNowListInfo) {
        onRacerListStatus(t)
    }

    private fun onRacerListStatus(info: RacerListStatusNowListInfo) {
        if (info.success) {
            listener.onStart()
            // A null obj or list counts as size 0, so onRacers and onStaffs are skipped, but
            // onCount still fires, with 0 in that case.
            val size = info.obj?.userGps?.size ?: 0
            if (size > 0) listener.onRacers(info.obj?.userGps)
            val cSize = info.obj?.staffGps?.size ?: 0
            if (cSize > 0) listener.onStaffs(info.obj?.staffGps)
            listener.onCount(info.obj?.msgCount ?: 0)
        } else listener.onError("请求失败")
    }

}
