package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api.MapApi
import com.quaratia.vv.travel.bean.result.CommonResult
import io.reactivex.functions.Consumer

class StatusResultObserver(private val status: Int, private val listener: MapApi.MapListener) : Consumer<CommonResult> {

    override fun accept(t: CommonResult) {
        onStatusResult(t)
    }

    /**
     * On success, only status 0 calls onHelpCancelled. A failed result calls onCancelHelpFailed with msg, or ""
     * when absent.
     */
    private fun onStatusResult(result: CommonResult) {
        if (result.success) {
            if (status == 0) listener.onHelpCancelled()
        } else listener.onCancelHelpFailed(result.msg ?: "")
    }

}
