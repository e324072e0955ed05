package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api.MapApi
import com.quaratia.vv.travel.bean.result.CommonResult
import io.reactivex.functions.Consumer

class ModeResultObserver(private val mode: Int, private val listener: MapApi.MapListener) : Consumer<CommonResult> {

    override fun accept(t: CommonResult) {
        onModeResult(t)
    }

    /**
     * On success, only modes 10 and 11 report the help sent. Any other mode gives no callback.
     */
    private fun onModeResult(result: CommonResult) {
        if (result.success) {
            if (mode == 10) listener.onHelpSent(10)
            else if (mode == 11) listener.onHelpSent(11)
        } else listener.onCallHelpFailed(result.msg ?: "")
    }

}
