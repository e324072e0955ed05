/*
 * Reports each route stream error to the listener as a warning through onWarn, not onFail, with
 * the message or an empty string.
 */
package com.quaratia.vv.travel.api.impl

import com.quaratia.vv.travel.api.MapApi
import io.reactivex.functions.Consumer

class RouteErrorObserver(private val listener: MapApi.MapListener) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        onError(t)
    }

    private fun onError(e: Throwable) {
        listener.onWarn(e.message ?: "")
    }

}
